/*
 * Installs two ordinary packages and one flagged as a system app, puts one of them on the white
 * list through the NotificationUtils singleton, then starts the activity and waits for its list to
 * load. The adapter's rows and switches are checked against that same singleton, so a click on a
 * row must write through to it and a rebound row must read from it.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.master.booster.util.NotificationUtils;
import com.yktools.app.cn5.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationWhiteListActivityTest {

    @Test
    public void showsTheInstalledAppsAndTheSwitchPutsOneOnAndOffTheList() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManagerActivityTest.install(app, "com.example.zeta", "Zeta", 0);
        NotificationManagerActivityTest.install(app, "com.example.alpha", "Alpha", 0);
        NotificationManagerActivityTest.install(app, "com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        NotificationUtils utils = NotificationUtils.getInstance(app);
        utils.setWhiteListed("com.example.zeta", true);

        Activity activity = Robolectric.buildActivity(NotificationWhiteListActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progress_bar);
        // Each pass sleeps 10 ms and then runs whatever has been posted to the main looper. It
        // stops once the progress bar is gone, or after at most 500 passes (about 5 seconds), in
        // which case a list that has not loaded fails the count below.
        for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = (ListView) activity.findViewById(R.id.notification_white_list);
        ListAdapter adapter = list.getAdapter();
        // By name; neither the system app nor this app itself.
        assertEquals(2, adapter.getCount());
        // Row 0 is Alpha and row 1 is Zeta because the rows are sorted by name. Only Zeta was
        // white-listed above, so only its switch starts checked.
        View alpha = adapter.getView(0, null, list);
        assertEquals("Alpha", ((TextView) alpha.findViewById(R.id.app_name)).getText().toString());
        Switch alphaSwitch = (Switch) alpha.findViewById(R.id.app_switch);
        assertFalse(alphaSwitch.isChecked());
        assertTrue(((Switch) adapter.getView(1, null, list).findViewById(R.id.app_switch)).isChecked());

        // Each click flips the stored flag for the row's package, so two clicks leave it off
        // again.
        alphaSwitch.performClick();
        assertTrue(utils.isWhiteListed("com.example.alpha"));
        alphaSwitch.performClick();
        assertFalse(utils.isWhiteListed("com.example.alpha"));

        // The row reused for the listed Zeta turns its switch on without touching Alpha.
        adapter.getView(1, alpha, list);
        assertTrue(alphaSwitch.isChecked());
        assertFalse(utils.isWhiteListed("com.example.alpha"));
    }
}
