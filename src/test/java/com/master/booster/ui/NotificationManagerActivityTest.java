/*
 * Checks NotificationManagerActivity, which lists other apps' active notifications through the
 * app's NotificationListener service. Tests grant listener access by writing the
 * enabled_notification_listeners secure setting, install labelled packages, start and connect the
 * service, and post notifications to its shadow. They then launch the screen and poll until its
 * progress bar is gone. Covered are the permission request round trip, the by-time and by-app
 * lists, the post broadcast, delete-all with a white-listed app, and the empty state.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.master.booster.model.NotificationInfo;
import com.master.booster.service.NotificationListener;
import com.master.booster.util.NotificationUtils;
import com.yktools.app.cn5.booster.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that start the service and null otherwise, hence the null check in
     * tearDown.
     */
    private NotificationListener listener;

    @After
    public void tearDown() {
        if (listener != null) {
            listener.onListenerDisconnected();
        }
    }

    /** Installs pkg as an app named label, with the given ApplicationInfo flags. */
    static void install(Application app, String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Flags are passed through unchanged; every call in this class passes 0.
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void enableAccess() {
        // This app's component is listed second, after another one and separated by a colon, so
        // access must be found anywhere in the list, not only as its sole entry.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.other/com.other.Listener:" + new ComponentName(app, NotificationListener.class).flattenToString());
    }

    private void post(String pkg, int id, String title, long when) {
        // The text of each notification is its title plus " text", and its when value sets its
        // place in the by-time list.
        Notification n = new Notification.Builder(app, "c").setContentTitle(title).setContentText(title + " text").setWhen(when).build();
        shadowOf(listener).addActiveNotification(pkg, id, n);
    }

    /** Access on, Mail and Chat with three notifications, and one of this app that is never listed. */
    private void postTwoApps() {
        enableAccess();
        install(app, "com.example.mail", "Mail", 0);
        install(app, "com.example.chat", "Chat", 0);
        listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();
        // Mail at 1000 and 2000 and chat at 3000 give the newest-first order chat 1, mail 2, mail
        // 1; the app's own notification at 4000 would come first if it were listed.
        post("com.example.mail", 1, "mail 1", 1000);
        post("com.example.chat", 1, "chat 1", 3000);
        post("com.example.mail", 2, "mail 2", 2000);
        post(app.getPackageName(), 1, "own", 4000);
    }

    private static void waitForLoad(Activity activity) throws InterruptedException {
        View progress = activity.findViewById(R.id.progress_bar);
        // Polls up to 500 times with 10 ms real sleeps, idling the main looper each time so that
        // loading work handed back to it can run.
        for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Activity launch() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        waitForLoad(activity);
        return activity;
    }

    @Test
    public void withoutAccessAsksForItAndTheResultWithAccessBringsTheLists() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.notification_permission_layout));
        assertEquals(View.GONE, visibility(activity, R.id.notification_content_layout));

        activity.findViewById(R.id.notification_permission_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The request uses code 100 with the notification listener settings action, and the same
        // intent is also recorded as the next started activity.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        assertEquals(100, settings.requestCode);
        assertEquals(settings.intent, shadow.getNextStartedActivity());
        // The guide screen starts exactly 100 ms later: nothing at 99 ms, then
        // NotificationPermissionActivity with permission extra 2 after one more millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent guide = shadow.getNextStartedActivity();
        assertEquals(NotificationPermissionActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(2, guide.getIntExtra("permission", 0));

        // The result code alone does not decide: a cancelled result without access shows the
        // failure toast and keeps the permission layout.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Request permisson failure", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(activity, R.id.notification_permission_layout));

        enableAccess();
        // The same cancelled result with access enabled loads the lists, and with no listener
        // connected the empty layout shows.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        waitForLoad(activity);
        assertEquals(View.GONE, visibility(activity, R.id.notification_permission_layout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.notification_content_layout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.empty_layout));
    }

    @Test
    public void listsOtherAppsNotificationsByTimeAndByApp() throws InterruptedException {
        postTwoApps();
        Activity activity = launch();
        // Three of the four active notifications are counted; the app's own is left out.
        assertEquals("3 notifications", text(activity, R.id.size_of_notifications));
        assertTrue(activity.findViewById(R.id.delete_all).isEnabled());
        ListView list = (ListView) activity.findViewById(R.id.notification_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        ListAdapter byTime = list.getAdapter();
        assertEquals(3, byTime.getCount());
        String[] titles = {"chat 1", "mail 2", "mail 1"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((NotificationInfo) byTime.getItem(i)).getTitle().toString());
        }
        View row = byTime.getView(0, null, list);
        assertEquals("Chat", ((TextView) row.findViewById(R.id.notification_app_name)).getText().toString());
        assertEquals("chat 1 text", ((TextView) row.findViewById(R.id.notification_text)).getText().toString());

        // Switching to by-app hides the flat list and shows groups in name order with counts: Chat
        // (1), then Mail (2).
        activity.findViewById(R.id.orderby_app).performClick();
        ExpandableListView byAppList = (ExpandableListView) activity.findViewById(R.id.notification_expandable_list);
        assertEquals(View.VISIBLE, byAppList.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        ExpandableListAdapter byApp = byAppList.getExpandableListAdapter();
        assertEquals(2, byApp.getGroupCount());
        assertEquals("Chat (1)", ((TextView) byApp.getGroupView(0, false, null, byAppList)).getText().toString());
        assertEquals("Mail (2)", ((TextView) byApp.getGroupView(1, false, null, byAppList)).getText().toString());
        // Within Mail the newer mail 2 is child 0, so child 1 is mail 1.
        assertEquals("mail 1", ((NotificationInfo) byApp.getChild(1, 1)).getTitle().toString());

        // A notification posted is announced to the registered screen.
        listener.onNotificationPosted(listener.getActiveNotifications()[0]);
        Intent announced = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("NOTIFICATION_POST_ACTION", announced.getAction());
        assertEquals(1, shadowOf(app).getReceiversForIntent(announced).size());
    }

    @Test
    public void deleteAllCancelsTheListedButLeavesTheWhiteListedApp() throws InterruptedException {
        postTwoApps();
        // White-listing chat keeps it out of the list, leaving the two mail notifications.
        NotificationUtils.getInstance(app).setWhiteListed("com.example.chat", true);
        Activity activity = launch();
        assertEquals("2 notifications", text(activity, R.id.size_of_notifications));
        assertEquals(2, ((ListView) activity.findViewById(R.id.notification_list)).getAdapter().getCount());

        activity.findViewById(R.id.delete_all).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.notification_clean_layout));
        assertEquals(View.GONE, visibility(activity, R.id.notification_content_layout));
        // Delete-all cancels the two mail notifications at once; of the four active ones, the
        // white-listed chat and the app's own remain, with chat first.
        assertEquals(2, listener.getActiveNotifications().length);
        assertEquals("com.example.chat", listener.getActiveNotifications()[0].getPackageName());

        // After 2100 ms the cleaning layout gives way to the finished layout, which reports the
        // two deleted, and delete_all is disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, visibility(activity, R.id.notification_clean_layout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.notification_clean_finish_layout));
        assertEquals("2 notifications have been deleted", text(activity, R.id.notifications_have_been_deleted));
        assertFalse(activity.findViewById(R.id.delete_all).isEnabled());
    }

    @Test
    public void withNoneShowsTheEmptyLayoutAndDeleteAllStaysDisabled() throws InterruptedException {
        enableAccess();
        listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();
        Activity activity = launch();
        // A connected listener with nothing active gives the empty layout, a count of 0 and a
        // disabled delete_all.
        assertEquals(View.VISIBLE, visibility(activity, R.id.empty_layout));
        assertEquals(View.GONE, visibility(activity, R.id.content_layout));
        assertEquals("0 notifications", text(activity, R.id.size_of_notifications));
        assertFalse(activity.findViewById(R.id.delete_all).isEnabled());
    }
}
