package com.master.booster.junk.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.master.booster.junk.item.group.JunkChild;
import com.master.booster.junk.scan.JunkType;
import com.master.booster.junk.scan.ScanResult;
import com.master.booster.task.TaskExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scans external storage for junk and deletes what the user picks. Under Android/data, the
 * cache folder of each installed app and the folder of each app that is gone; everywhere else,
 * thumbnails, temp files, logs, empty folders and apk files.
 */
public class TrashManager {

    private final PackageManager packageManager;
    private final ScanListener scanListener;
    private final ScanStateListener stateListener;
    private final ScanResult scanResult = new ScanResult();
    private final long[] totals = new long[JunkType.values().length];
    private volatile boolean cancelled;
    private volatile boolean notifyStop;
    private File dataDir;

    TrashManager(Context context, ScanListener scanListener, ScanStateListener stateListener) {
        this.packageManager = context.getPackageManager();
        this.scanListener = scanListener;
        this.stateListener = stateListener;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    /**
     * Stops the walk at its next step; onScanStop follows when notify is true.
     */
    public void cancelScan(boolean notify) {
        notifyStop = notify;
        cancelled = true;
    }

    /**
     * Deletes the files and folders of the given items on a worker thread.
     */
    public void startClean(Context context, final List<JunkChild> items) {
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                for (JunkChild item : items) {
                    delete(new File(item.getPath()));
                }
            }
        });
    }

    /**
     * Runs on the worker thread. One progress step for the cache folders, one for the residual
     * folders, then one per entry at the top of the storage; the last report is the root at 100.
     */
    void scan() {
        stateListener.onScanStart();
        File root = Environment.getExternalStorageDirectory();
        dataDir = new File(root, "Android/data");
        File[] top = list(root);
        int steps = top.length + 2;
        Map<String, PackageInfo> installed = new HashMap<>();
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            installed.put(info.packageName, info);
        }

        progress(dataDir, 0, steps);
        for (File folder : list(dataDir)) {
            PackageInfo info = installed.get(folder.getName());
            File cache = new File(folder, "cache");
            if (info != null && cache.isDirectory()) {
                add(info.applicationInfo.loadLabel(packageManager).toString(), cache, sizeOf(cache), JunkType.APP_MEM);
            }
        }
        if (stopped()) {
            return;
        }
        scanListener.onJunkFound(JunkType.APP_MEM, totals[JunkType.APP_MEM.ordinal()]);

        progress(dataDir, 1, steps);
        for (File folder : list(dataDir)) {
            if (folder.isDirectory() && !installed.containsKey(folder.getName())) {
                add(folder.getName(), folder, sizeOf(folder), JunkType.APP_TRASH_FILE);
            }
        }
        if (stopped()) {
            return;
        }
        scanListener.onJunkFound(JunkType.APP_TRASH_FILE, totals[JunkType.APP_TRASH_FILE.ordinal()]);

        for (int i = 0; i < top.length; i++) {
            progress(top[i], i + 2, steps);
            walk(top[i]);
            if (stopped()) {
                return;
            }
        }
        for (JunkType type : new JunkType[]{JunkType.THUMBNAIL, JunkType.TEMP_FILE, JunkType.LOG_FILE,
                JunkType.EMPTY_FOLDER, JunkType.APK_FILE}) {
            scanListener.onJunkFound(type, totals[type.ordinal()]);
        }
        progress(root, steps, steps);
        stateListener.onScanFinish();
        stateListener.onScanIdle();
    }

    /**
     * After a cancel, reports the stop and the end of the thread, and tells the scan to return.
     */
    private boolean stopped() {
        if (!cancelled) {
            return false;
        }
        if (notifyStop) {
            stateListener.onScanStop();
        }
        stateListener.onScanIdle();
        return true;
    }

    private void progress(File file, int step, int steps) {
        scanListener.onScanProgressUpdate(file.getPath(), step * 100 / steps, scanResult.getTotalSize());
    }

    /**
     * Collects the temp kinds and apk files under file, leaving Android/data to the app scans.
     */
    private void walk(File file) {
        if (cancelled || file.equals(dataDir)) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = list(file);
            if (children.length == 0) {
                add(file.getName(), file, 0, JunkType.EMPTY_FOLDER);
            }
            for (File child : children) {
                walk(child);
            }
            return;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        File parent = file.getParentFile();
        if (parent != null && ".thumbnails".equals(parent.getName())) {
            add(file.getName(), file, file.length(), JunkType.THUMBNAIL);
        } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
            add(file.getName(), file, file.length(), JunkType.TEMP_FILE);
        } else if (name.endsWith(".log")) {
            add(file.getName(), file, file.length(), JunkType.LOG_FILE);
        } else if (name.endsWith(".apk")) {
            add(file.getName(), file, file.length(), JunkType.APK_FILE);
        }
    }

    private void add(String name, File file, long size, JunkType type) {
        scanResult.addItem(new JunkChild(name, file.getPath(), size, type));
        totals[type.ordinal()] += size;
    }

    private static File[] list(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : list(file)) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        for (File child : list(file)) {
            delete(child);
        }
        file.delete();
    }
}
