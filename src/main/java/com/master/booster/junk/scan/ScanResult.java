package com.master.booster.junk.scan;

import com.master.booster.junk.item.group.JunkChild;

import java.util.ArrayList;
import java.util.List;

/**
 * What a scan has found so far. The scan thread adds to it while the screen reads it, so every
 * member is synchronized.
 */
public class ScanResult {

    private final List<JunkChild> items = new ArrayList<>();
    /**
     * Bytes found so far, the figure the progress reports.
     */
    private long totalSize;

    public synchronized void addItem(JunkChild item) {
        items.add(item);
        totalSize += item.getSize();
    }

    /**
     * A copy of the found items, in the order they were found.
     */
    public synchronized List<JunkChild> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized long getTotalSize() {
        return totalSize;
    }

    /**
     * Resets the progress figure only. The found items stay, since the screen reads them right
     * after clearing.
     */
    public synchronized void clear() {
        totalSize = 0;
    }
}
