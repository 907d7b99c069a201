package com.master.booster.model;

/**
 * One progress report of the scan: the path being read, the bytes found so far and the percent
 * done.
 */
public class ScanProgress {

    private String description;
    private long size;
    private int percent;

    public ScanProgress() {
    }

    public ScanProgress(String description, long size, int percent) {
        this.description = description;
        this.size = size;
        this.percent = percent;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public String toString() {
        return "ScanProgress{description=" + description + ", size=" + size + ", percent=" + percent + "}";
    }
}
