/*
 * One scan finding: the name shown, the path that cleaning deletes, the size in bytes (0 for an
 * empty folder) and its junk type, all fixed at creation. The only thing that can change is the
 * checked flag.
 */
package com.master.booster.junk.item.group;

import com.master.booster.junk.scan.JunkType;

/**
 * A found file or folder, one row under its group. It starts checked.
 */
public class JunkChild {

    private final String name;
    private final String path;
    private final long size;
    private final JunkType type;
    /**
     * ExpandableAdapter keeps this flag in step with its own check array.
     */
    private boolean checked = true;

    public JunkChild(String name, String path, long size, JunkType type) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public JunkType getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
