/*
 * Holds one SharedPreferences file named settings, with a getter and setter per key. One instance
 * is kept per application context. The no-argument getInstance gives it back once the application
 * has made it at start. Setters use apply, so a value reads back at once while the disk write
 * finishes later.
 */
package com.master.booster.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and counters, kept in SharedPreferences.
 */
public class SettingsStore {

    /**
     * Null until getInstance(Context) runs; BoosterApplication calls it in onCreate.
     */
    private static SettingsStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file to this app.
        this.prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Makes the store for the application of the given Context, or gives the one made for it.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Replaced only when a different application context comes in; otherwise each call returns
        // the same store.
        if (instance == null || instance.context != appContext) {
            instance = new SettingsStore(appContext);
        }
        return instance;
    }

    /**
     * The store that the application made at its start.
     */
    public static SettingsStore getInstance() {
        // Can be null if called before the application's onCreate has run.
        return instance;
    }

    public boolean isPrivacyAgreed() {
        return prefs.getBoolean("privacy_agreed", false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        // apply updates memory at once and writes to disk in the background, so the next read
        // already sees the new value.
        prefs.edit().putBoolean("privacy_agreed", agreed).apply();
    }

    public long getFirstStartTime() {
        // 0 means the time was never set.
        return prefs.getLong("first_start_time", 0);
    }

    public void setFirstStartTime(long time) {
        prefs.edit().putLong("first_start_time", time).apply();
    }

    public String getLastTrashSize() {
        // An empty string means no size has been saved.
        return prefs.getString("last_trash_size", "");
    }

    public void setLastTrashSize(String size) {
        prefs.edit().putString("last_trash_size", size).apply();
    }

    public long getLastCleanTime() {
        return prefs.getLong("last_clean_time", 0);
    }

    public void setLastCleanTime(long time) {
        prefs.edit().putLong("last_clean_time", time).apply();
    }

    public void setLastTrashTime(long time) {
        prefs.edit().putLong("last_trash_time", time).apply();
    }

    public int getCleanCount() {
        // Callers count up by reading this value and setting it plus one.
        return prefs.getInt("clean_count", 0);
    }

    public void setCleanCount(int count) {
        prefs.edit().putInt("clean_count", count).apply();
    }

    public int getScanCount() {
        return prefs.getInt("scan_count", 0);
    }

    public void setScanCount(int count) {
        prefs.edit().putInt("scan_count", count).apply();
    }

    public long getTotalCleanedSize() {
        return prefs.getLong("total_cleaned_size", 0);
    }

    public void setTotalCleanedSize(long size) {
        prefs.edit().putLong("total_cleaned_size", size).apply();
    }

    public boolean isProtectionEnabled() {
        return prefs.getBoolean("protection_enabled", false);
    }

    public long getLastBoostTime() {
        return prefs.getLong("last_boost_time", 0);
    }

    public int getScore() {
        // 0 until a score is set; getScoreTime tells when it was set.
        return prefs.getInt("score", 0);
    }

    public void setScore(int score) {
        prefs.edit().putInt("score", score).apply();
    }

    public long getScoreTime() {
        return prefs.getLong("score_time", 0);
    }

    public void setScoreTime(long time) {
        prefs.edit().putLong("score_time", time).apply();
    }
}
