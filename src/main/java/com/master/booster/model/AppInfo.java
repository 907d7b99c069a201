/*
 * Holds one installed app's package name, label, icon and white-list flag.
 * NotificationUtils.getAppList builds these, reading the flag from the stored white list at that
 * moment.
 */
package com.master.booster.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app and whether it is on the notification white list.
 */
public class AppInfo {

    private final String packageName;
    private final String name;
    private final Drawable icon;
    /**
     * The only mutable field. Setting it changes this object alone; the stored list changes only
     * through NotificationUtils.setWhiteListed.
     */
    private boolean whiteListed;

    public AppInfo(String packageName, String name, Drawable icon, boolean whiteListed) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.whiteListed = whiteListed;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isWhiteListed() {
        return whiteListed;
    }

    public void setWhiteListed(boolean whiteListed) {
        this.whiteListed = whiteListed;
    }
}
