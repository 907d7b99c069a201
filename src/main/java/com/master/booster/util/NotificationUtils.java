package com.master.booster.util;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.master.booster.model.AppInfo;
import com.master.booster.model.AppNotificationGroup;
import com.master.booster.model.NotificationInfo;
import com.master.booster.service.NotificationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the other apps' notifications from the app's listener and keeps the white list of apps
 * whose notifications are left alone.
 */
public class NotificationUtils {

    private static NotificationUtils instance;

    private final Context context;
    /**
     * The white list: a true value under each listed package name.
     */
    private final SharedPreferences whiteList;

    private NotificationUtils(Context context) {
        this.context = context;
        this.whiteList = context.getSharedPreferences("notification_white_list", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Makes the instance for the application of the given Context, or gives the one made for it.
     */
    public static synchronized NotificationUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new NotificationUtils(appContext);
        }
        return instance;
    }

    /**
     * Whether the user gave this app's listener notification access.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (enabled == null) {
            return false;
        }
        ComponentName own = new ComponentName(context, NotificationListener.class);
        for (String name : enabled.split(":")) {
            if (own.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public boolean isWhiteListed(String packageName) {
        return whiteList.getBoolean(packageName, false);
    }

    public void setWhiteListed(String packageName, boolean listed) {
        whiteList.edit().putBoolean(packageName, listed).apply();
    }

    /**
     * The active notifications of other apps that are not on the white list, newest first. Empty
     * while the listener is not connected.
     */
    public List<NotificationInfo> getNotifications(Context context) {
        List<NotificationInfo> list = new ArrayList<>();
        NotificationListener listener = NotificationListener.getConnected();
        StatusBarNotification[] active = listener == null ? null : listener.getActiveNotifications();
        if (active == null) {
            return list;
        }
        PackageManager pm = context.getPackageManager();
        for (StatusBarNotification sbn : active) {
            String pkg = sbn.getPackageName();
            if (pkg.equals(context.getPackageName()) || isWhiteListed(pkg)) {
                continue;
            }
            Bundle extras = sbn.getNotification().extras;
            list.add(new NotificationInfo(pkg, getAppName(pm, pkg), extras.getCharSequence(Notification.EXTRA_TITLE),
                    extras.getCharSequence(Notification.EXTRA_TEXT), sbn.getPostTime(), sbn.getKey()));
        }
        Collections.sort(list, new Comparator<NotificationInfo>() {
            @Override
            public int compare(NotificationInfo a, NotificationInfo b) {
                return Long.compare(b.getPostTime(), a.getPostTime());
            }
        });
        return list;
    }

    /**
     * The notifications of getNotifications, one group per app; the app with the newest comes
     * first.
     */
    public List<AppNotificationGroup> getNotificationGroups(Context context) {
        Map<String, AppNotificationGroup> groups = new LinkedHashMap<>();
        for (NotificationInfo info : getNotifications(context)) {
            AppNotificationGroup group = groups.get(info.getPackageName());
            if (group == null) {
                group = new AppNotificationGroup(info.getAppName());
                groups.put(info.getPackageName(), group);
            }
            group.getNotifications().add(info);
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * The installed apps but this one, by name, with their white-list state; withoutSystem leaves
     * out the system apps.
     */
    public List<AppInfo> getAppList(Context context, PackageManager pm, boolean withoutSystem) {
        List<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (withoutSystem && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            apps.add(new AppInfo(info.packageName, info.loadLabel(pm).toString(), info.loadIcon(pm), isWhiteListed(info.packageName)));
        }
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return apps;
    }

    private static String getAppName(PackageManager pm, String packageName) {
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
