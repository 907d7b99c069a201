package com.master.booster.junk.manager;

/**
 * Where a scan stands. Called on the scan thread.
 */
public interface ScanStateListener {

    void onScanStart();

    /**
     * The scan thread has ended, after onScanFinish or onScanStop.
     */
    void onScanIdle();

    /**
     * The whole storage has been read.
     */
    void onScanFinish();

    /**
     * cancelScan stopped the walk before its end.
     */
    void onScanStop();
}
