/*
 * NotificationUtils.getNotificationGroups fills one of these per package, adding in its
 * newest-first order.
 */
package com.master.booster.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An app and its notifications, newest first.
 */
public class AppNotificationGroup {

    private final String appName;
    private final List<NotificationInfo> notifications = new ArrayList<>();

    public AppNotificationGroup(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Returns the live list, not a copy, so callers add to it directly.
     */
    public List<NotificationInfo> getNotifications() {
        return notifications;
    }
}
