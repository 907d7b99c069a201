package com.master.booster.clean;

import android.content.Context;

import com.master.booster.model.NotificationInfo;
import com.master.booster.service.NotificationListener;
import com.master.booster.util.NotificationUtils;

/**
 * Clears the notifications that the notification manager lists.
 */
public class CleanManager {

    private static CleanManager instance;

    private final Context context;

    private CleanManager(Context context) {
        this.context = context;
    }

    /**
     * Makes the manager for the application of the given Context, or gives the one made for it.
     */
    public static synchronized CleanManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new CleanManager(appContext);
        }
        return instance;
    }

    /**
     * Cancels every notification that NotificationUtils.getNotifications lists, through the
     * connected listener. With none connected there is nothing listed to cancel.
     */
    public void cleanAll() {
        NotificationListener listener = NotificationListener.getConnected();
        if (listener == null) {
            return;
        }
        for (NotificationInfo info : NotificationUtils.getInstance(context).getNotifications(context)) {
            listener.cancelNotification(info.getKey());
        }
    }
}
