/*
 * Lists installed apps for the white-list screen, one row each with an icon, a name and a switch.
 * setData swaps in the list to show. getView binds a row, reused or newly inflated. Flipping a
 * switch updates both the AppInfo flag and the white list held by NotificationUtils.
 */
package com.master.booster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.master.booster.model.AppInfo;
import com.master.booster.util.NotificationUtils;
import com.yktools.app.cn5.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps, a row each, with a switch that puts the app on the white list or takes it
 * off.
 */
public class AppListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty so that getCount is 0 before setData is called.
     */
    private List<AppInfo> data = new ArrayList<>();

    public AppListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show after the
     * next refresh.
     */
    public void setData(List<AppInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_white_list_app, parent, false);
        }
        // Final because the switch listener below captures it; each bind gets a listener for this
        // row's app.
        final AppInfo app = data.get(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.getName());
        Switch whiteListSwitch = (Switch) convertView.findViewById(R.id.app_switch);
        // A reused row still has the listener of its former app, which must not hear this setChecked.
        whiteListSwitch.setOnCheckedChangeListener(null);
        whiteListSwitch.setChecked(app.isWhiteListed());
        // The AppInfo flag is set too, so a rebind of this row shows the new state without
        // reloading the list.
        whiteListSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.setWhiteListed(isChecked);
                NotificationUtils.getInstance(context).setWhiteListed(app.getPackageName(), isChecked);
            }
        });
        return convertView;
    }
}
