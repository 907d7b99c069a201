/*
 * Shows notifications grouped by app in an expandable list. Each group row is a single TextView
 * giving the app name and count. Each child row comes from NotificationAdapter.bindRow without the
 * app name. setData swaps in the groups and redraws.
 */
package com.master.booster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.master.booster.model.AppNotificationGroup;
import com.master.booster.model.NotificationInfo;
import com.yktools.app.cn5.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications by app: a group per app with its count, its notifications as children.
 */
public class NotificationGroupAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private List<AppNotificationGroup> data = new ArrayList<>();

    public NotificationGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list; the group and child orders are taken as given.
     */
    public void setData(List<AppNotificationGroup> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count is its list size, so the group header count and the rows always
        // match.
        return data.get(groupPosition).getNotifications().size();
    }

    @Override
    public AppNotificationGroup getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public NotificationInfo getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getNotifications().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, hence hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_group, parent, false);
        }
        // The layout root is cast straight to TextView, so item_notification_group must be a bare
        // TextView.
        AppNotificationGroup group = getGroup(groupPosition);
        ((TextView) convertView).setText(context.getString(R.string.notification_group,
                group.getAppName(), group.getNotifications().size()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The app is already named by the group header, so the row hides it.
        return NotificationAdapter.bindRow(context, getChild(groupPosition, childPosition), convertView, parent, false);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; the list only shows them.
        return false;
    }
}
