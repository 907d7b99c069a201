/*
 * Shows notifications as a flat list, one row each. Rows are filled by bindRow, which is static so
 * the grouped adapter can reuse the same row layout with the app name hidden.
 */
package com.master.booster.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.master.booster.model.NotificationInfo;
import com.yktools.app.cn5.booster.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The notifications in time order, a row each.
 */
public class NotificationAdapter extends BaseAdapter {

    private final Context context;
    private List<NotificationInfo> data = new ArrayList<>();

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list as given; the caller orders it.
     */
    public void setData(List<NotificationInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NotificationInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The flat list mixes apps, so each row shows its app name.
        return bindRow(context, data.get(position), convertView, parent, true);
    }

    /**
     * Fills a notification row (made if there is none to reuse): the app name if showApp, the
     * title, the text, and the post time (the date instead on an earlier day).
     */
    static View bindRow(Context context, NotificationInfo info, View view, ViewGroup parent, boolean showApp) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
        }
        TextView appName = (TextView) view.findViewById(R.id.notification_app_name);
        appName.setText(info.getAppName());
        // GONE also frees the name's space, for rows under a group header that already names the
        // app.
        appName.setVisibility(showApp ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.notification_title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.notification_text)).setText(info.getText());
        ((TextView) view.findViewById(R.id.notification_time)).setText(DateUtils.formatSameDayTime(
                info.getPostTime(), System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT));
        return view;
    }
}
