/*
 * Feeds the junk screen's expandable list in two modes chosen at construction. While scanning,
 * each group is one row whose size comes from the JunkItem at the same index. With results, groups
 * expand into their JunkChild items and show the group's total. Checks live in the screen's
 * groupChecked map and childChecked array, which the adapter reads and writes directly. After each
 * click the list redraws and the listener updates the clean button.
 */
package com.master.booster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.master.booster.junk.item.group.JunkChild;
import com.master.booster.junk.item.group.JunkGroup;
import com.master.booster.model.JunkItem;
import com.master.booster.util.DimenUtils;
import com.master.booster.util.SizeUtils;
import com.yktools.app.cn5.booster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The junk list. While scanning each group is one row with its JunkItem's size; with results
 * each group expands into its found items. Every row has a check box, kept in the arrays the
 * screen shares between the adapters it builds.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Told after every check change.
     */
    public interface OnChangeListener {
        void updateCleanButton();
    }

    private final Context context;
    private final List<JunkGroup> groups;
    /**
     * Read only while scanning, indexed by group position.
     */
    private final List<JunkItem> junkItems;
    /**
     * Keyed by group position; a missing key counts as unchecked because reads go through
     * Boolean.TRUE.equals.
     */
    private final HashMap<Integer, Boolean> groupChecked;
    private final boolean showResults;
    /**
     * With results, holds one byte total per group, index for index.
     */
    private final ArrayList<Long> childSizes;
    /**
     * Indexed [group][child]; each row must be at least as long as that group's children.
     */
    private final boolean[][] childChecked;
    private OnChangeListener onChangeListener;

    /**
     * With results, childSizes is refilled with each group's total. The clean button is the
     * screen's to update, through OnChangeListener.
     */
    public ExpandableAdapter(Context context, List<JunkGroup> groups, ArrayList<JunkItem> junkItems,
                             HashMap<Integer, Boolean> groupChecked, boolean showResults, ArrayList<Long> childSizes,
                             boolean[][] childChecked, Button cleanButton) {
        this.context = context;
        this.groups = groups;
        this.junkItems = junkItems;
        this.groupChecked = groupChecked;
        this.showResults = showResults;
        this.childSizes = childSizes;
        this.childChecked = childChecked;
        if (showResults) {
            // Cleared first so that a rebuilt adapter does not append to earlier totals; two
            // groups whose children sum to 100 and 50 bytes give [100, 50].
            childSizes.clear();
            for (JunkGroup group : groups) {
                long size = 0;
                for (JunkChild child : group.getChildren()) {
                    size += child.getSize();
                }
                childSizes.add(size);
            }
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Bytes checked: the checked items with results, the checked groups' sizes while scanning.
     */
    public long getSelectedSize() {
        // While scanning, this walks junkItems, not groups. For example, groups 0 and 2 checked
        // with 10 and 30 bytes give 40.
        long size = 0;
        if (!showResults) {
            for (int i = 0; i < junkItems.size(); i++) {
                if (Boolean.TRUE.equals(groupChecked.get(i))) {
                    size += junkItems.get(i).getSize();
                }
            }
            return size;
        }
        // With results only the child checks count, whatever groupChecked holds.
        for (JunkChild child : getCheckedItems()) {
            size += child.getSize();
        }
        return size;
    }

    /**
     * Reads childChecked rather than JunkChild.isChecked; setChildChecked keeps the two equal.
     * Order is group by group, then child order.
     */
    public List<JunkChild> getCheckedItems() {
        List<JunkChild> items = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            List<JunkChild> children = groups.get(i).getChildren();
            for (int j = 0; j < children.size(); j++) {
                if (childChecked[i][j]) {
                    items.add(children.get(j));
                }
            }
        }
        return items;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // While scanning there are no children, so groups cannot expand.
        return showResults ? groups.get(groupPosition).getChildren().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups, hence hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // While scanning, the size stays blank until that JunkItem reports isSelected.
        String size = "";
        if (showResults) {
            size = SizeUtils.formatSize(childSizes.get(groupPosition));
        } else if (junkItems.get(groupPosition).isSelected()) {
            size = SizeUtils.formatSize(junkItems.get(groupPosition).getSize());
        }
        return bind(convertView, parent, context.getString(groups.get(groupPosition).getTitleRes()), size,
                Boolean.TRUE.equals(groupChecked.get(groupPosition)), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        // Checking a group checks all its children; while scanning the child count
                        // is 0, so only the group flag changes.
                        groupChecked.put(groupPosition, checked);
                        for (int j = 0; j < getChildrenCount(groupPosition); j++) {
                            setChildChecked(groupPosition, j, checked);
                        }
                        changed();
                    }
                });
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        JunkChild child = groups.get(groupPosition).getChildren().get(childPosition);
        View view = bind(convertView, parent, child.getName(), SizeUtils.formatSize(child.getSize()),
                childChecked[groupPosition][childPosition], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setChildChecked(groupPosition, childPosition, ((CheckBox) v).isChecked());
                        // The group ends checked only if all its children are. Unchecking one of
                        // three unchecks the group, and checking it again rechecks the group.
                        boolean all = true;
                        for (int j = 0; j < getChildrenCount(groupPosition); j++) {
                            all &= childChecked[groupPosition][j];
                        }
                        groupChecked.put(groupPosition, all);
                        changed();
                    }
                });
        // Children sit further in than their group.
        view.setPaddingRelative(DimenUtils.dpToPx(context, 64), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; the check box takes the clicks.
        return false;
    }

    /**
     * An OnClickListener is used, not a checked-change one, so the setChecked below does not fire
     * the previous row's handler on a reused view.
     */
    private View bind(View convertView, ViewGroup parent, String name, String size, boolean checked, View.OnClickListener onCheck) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.junk_row, parent, false);
        ((TextView) view.findViewById(R.id.junk_name)).setText(name);
        ((TextView) view.findViewById(R.id.junk_size)).setText(size);
        CheckBox check = (CheckBox) view.findViewById(R.id.junk_check);
        check.setChecked(checked);
        check.setOnClickListener(onCheck);
        return view;
    }

    /**
     * Writes both the array and the model together, so getCheckedItems and the items handed on
     * agree.
     */
    private void setChildChecked(int groupPosition, int childPosition, boolean checked) {
        childChecked[groupPosition][childPosition] = checked;
        groups.get(groupPosition).getChildren().get(childPosition).setChecked(checked);
    }

    /**
     * setOnChangeListener must have been called before the first check click.
     */
    private void changed() {
        notifyDataSetChanged();
        onChangeListener.updateCleanButton();
    }
}
