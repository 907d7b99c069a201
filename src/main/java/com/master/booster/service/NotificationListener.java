package com.master.booster.service;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * The app's notification listener. While the system keeps it connected, the notification manager
 * reads the active notifications from it and cancels them through it.
 */
public class NotificationListener extends NotificationListenerService {

    /**
     * The broadcast sent for each notification posted.
     */
    public static final String ACTION_POST = "NOTIFICATION_POST_ACTION";

    private static NotificationListener connected;

    /**
     * The connected listener, or null while none is connected.
     */
    public static NotificationListener getConnected() {
        return connected;
    }

    @Override
    public void onListenerConnected() {
        connected = this;
    }

    @Override
    public void onListenerDisconnected() {
        connected = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        sendBroadcast(new Intent(ACTION_POST).setPackage(getPackageName()));
    }
}
