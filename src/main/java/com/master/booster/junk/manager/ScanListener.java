package com.master.booster.junk.manager;

import com.master.booster.junk.scan.JunkType;

/**
 * What a scan has found. Called on the scan thread.
 */
public interface ScanListener {

    /**
     * The total size of one junk type, once that type is done.
     */
    void onJunkFound(JunkType type, long size);

    /**
     * The path being read, the percent done and the bytes found so far. The last call has 100.
     */
    void onScanProgressUpdate(String desc, int percent, long size);
}
