package com.master.booster.model;

/**
 * A group's line while the scan runs: its size, shown once the group's types have been found.
 */
public class JunkItem {

    private boolean selected;
    private long size;

    /**
     * True once the scan has reported the group's size.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
