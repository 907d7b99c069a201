package com.master.booster.stats;

import android.content.Context;
import android.util.Log;

import com.master.booster.config.DebugConfig;

/**
 * Usage reports. No server stands behind them, so a report is only logged, and only under
 * DebugConfig.DEBUG; nothing is sent.
 */
public class StatsUtils {

    private static final String TAG = StatsUtils.class.getSimpleName();

    public static void report(Context context) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "report from " + context.getClass().getSimpleName());
        }
    }
}
