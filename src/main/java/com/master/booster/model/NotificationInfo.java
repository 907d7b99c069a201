/*
 * Carries one notification's data, which NotificationUtils.getNotifications copies out of a
 * StatusBarNotification that isn't its own and isn't white-listed.
 */
package com.master.booster.model;

/**
 * A notification of another app in the status bar.
 */
public class NotificationInfo {

    private final String packageName;
    private final String appName;
    /**
     * Read from the notification's extras, so null when it sets no title; the text below likewise.
     */
    private final CharSequence title;
    private final CharSequence text;
    /**
     * Milliseconds since the epoch, from StatusBarNotification.getPostTime; the newest-first sort
     * compares this.
     */
    private final long postTime;
    /**
     * The key the listener cancels it by.
     */
    private final String key;

    public NotificationInfo(String packageName, String appName, CharSequence title, CharSequence text, long postTime, String key) {
        this.packageName = packageName;
        this.appName = appName;
        this.title = title;
        this.text = text;
        this.postTime = postTime;
        this.key = key;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getText() {
        return text;
    }

    public long getPostTime() {
        return postTime;
    }

    public String getKey() {
        return key;
    }
}
