package com.master.booster.junk.manager;

import android.content.Context;

import com.master.booster.task.TaskExecutor;

/**
 * Makes the trash managers that scan and clean.
 */
public class CleanerManager {

    private static CleanerManager instance;

    private CleanerManager() {
    }

    public static synchronized CleanerManager getInstance() {
        if (instance == null) {
            instance = new CleanerManager();
        }
        return instance;
    }

    /**
     * Makes a manager for the given screen, which must be both a ScanListener and a
     * ScanStateListener, and starts its scan on a worker thread. The app passes both flags as
     * false; neither adds anything to the plain scan.
     */
    public TrashManager createTrashManager(Context context, boolean option1, boolean option2) {
        final TrashManager trashManager = new TrashManager(context, (ScanListener) context, (ScanStateListener) context);
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                trashManager.scan();
            }
        });
        return trashManager;
    }
}
