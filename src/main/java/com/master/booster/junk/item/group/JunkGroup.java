package com.master.booster.junk.item.group;

import com.master.booster.junk.scan.JunkType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A group of the result list: the found items of its own junk types, under a title.
 */
public abstract class JunkGroup {

    private final int titleRes;
    private final List<JunkType> types;
    private final List<JunkChild> children = new ArrayList<>();

    protected JunkGroup(int titleRes, JunkType... types) {
        this.titleRes = titleRes;
        this.types = Arrays.asList(types);
    }

    /**
     * Replaces the children with the items of this group's types.
     */
    public void setItems(List<JunkChild> items) {
        children.clear();
        for (JunkChild item : items) {
            if (types.contains(item.getType())) {
                children.add(item);
            }
        }
    }

    public List<JunkChild> getChildren() {
        return children;
    }

    public boolean hasContent() {
        return !children.isEmpty();
    }

    /**
     * The string resource of the group's title.
     */
    public int getTitleRes() {
        return titleRes;
    }
}
