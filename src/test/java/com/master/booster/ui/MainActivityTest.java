/*
 * Opens MainActivity under Robolectric on one of its three tabs and checks what each tab shows and
 * which screens its buttons start. The open helper builds the activity, clicks a tab and advances
 * the main looper 5 s so the dial animations have ended before views are read. Before opening,
 * tests seed SettingsStore with a score and score time, a first start time or a cleaned size. They
 * then compare texts, text colours and started intents, and the Tools test queues one AppLovin ad
 * through AppLovinSdk.serveNext.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.master.booster.data.SettingsStore;
import com.master.booster.util.MemoryUtils;
import com.master.booster.util.SizeUtils;
import com.yktools.app.cn5.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Obtained with the application context; tests write to it before open so that the tab reads
     * the seeded values.
     */
    private final SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());

    /** Opens the main window on a tab and lets the dial's 4 s animations end. */
    private Activity open(int tab) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int color(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private static void assertOpens(Activity activity, int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        // getNextStartedActivity consumes the intent that each click records, so consecutive calls
        // check one button after another.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheMemoryLineOpensItsScreensAndItsMenuButtonOpensTheDrawer() {
        Activity main = open(R.id.tab_home);
        // The expected total is element 1 of MemoryUtils.getMemoryInfo() formatted by
        // SizeUtils.formatMemory; the used part only has to look like a size.
        String total = SizeUtils.formatMemory(MemoryUtils.getMemoryInfo()[1]);
        assertTrue(text(main, R.id.used_and_total), text(main, R.id.used_and_total).matches("RAM [0-9.]+[KMG]?B / " + total));
        assertOpens(main, R.id.boost_button, MemBoostActivity.class);
        // Both boost_button and clean_button lead to MemBoostActivity.
        assertOpens(main, R.id.clean_button, MemBoostActivity.class);
        assertOpens(main, R.id.junk_clean_btn, CleanActivity.class);
        assertOpens(main, R.id.cpu_cool_button, CpuCoolActivity.class);
        assertOpens(main, R.id.battery_save_button, BatterySaverActivity.class);

        ViewGroup drawerLayout = main.findViewById(R.id.drawer_layout);
        // The drawer is the second child of drawer_layout, GONE until drawer_menu is tapped.
        View drawer = drawerLayout.getChildAt(1);
        assertEquals(View.GONE, drawer.getVisibility());
        main.findViewById(R.id.drawer_menu).performClick();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // While the drawer is open, the status bar colour is 0xFFDEDEDE.
        assertEquals(0xFFDEDEDE, main.getWindow().getStatusBarColor());
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN 10 px to the right of the drawer's right edge, outside the drawer,
        // closes it.
        drawerLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, drawer.getRight() + 10, 10, 0));
        assertEquals(View.GONE, drawer.getVisibility());
    }

    @Test
    public void homeTappedJustBeforeBackIsBuiltWithoutTheMemoryLine() {
        Activity main = open(R.id.tab_tools);
        // Home is tapped and back pressed before the looper runs, so the home views exist but the
        // memory line is never filled: seekArc1 is present and used_and_total is empty.
        main.findViewById(R.id.tab_home).performClick();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertNotNull(main.findViewById(R.id.seekArc1));
        assertEquals("", text(main, R.id.used_and_total));
    }

    @Test
    public void theStoredScoreIsShownInItsBandColourWithinThreeMinutes() {
        int gray = 0xFFD8D8D8;
        // Each row holds a score, then the expected text colours of great, bad and the score
        // itself, with gray for an unlit label. At 20, bad and the score share a colour; at 50
        // neither label is lit; at 70 and 95, great shares the score's colour.
        int[][] cases = {{20, gray, 0xFFFF5C5C, 0xFFFF5C5C}, {50, gray, gray, 0xFFF6B423},
                {70, 0xFF4CBD59, gray, 0xFF4CBD59}, {95, 0xFF3D60E7, gray, 0xFF3D60E7}};
        for (int[] c : cases) {
            settings.setScore(c[0]);
            // Two minutes old is inside the three-minute window, so the stored score is shown as
            // is.
            settings.setScoreTime(System.currentTimeMillis() - 2 * 60 * 1000);
            Activity main = open(R.id.tab_home);
            assertEquals(String.valueOf(c[0]), text(main, R.id.cleaned));
            assertEquals("great at " + c[0], c[1], color(main, R.id.great));
            assertEquals("bad at " + c[0], c[2], color(main, R.id.bad));
            assertEquals("score at " + c[0], c[3], color(main, R.id.cleaned));
        }
    }

    @Test
    public void aScoreOlderThanThreeMinutesIsDrawnAgainAndKept() {
        settings.setScore(95);
        // Three minutes and one second old is just past the window, so a fresh score is drawn.
        settings.setScoreTime(System.currentTimeMillis() - 3 * 60 * 1000 - 1000);
        Activity main = open(R.id.tab_home);
        int drawn = Integer.parseInt(text(main, R.id.cleaned));
        // The new score lies in 5..78 and is written back with a nonzero time, so a second open
        // finds it fresh and shows the same number.
        assertTrue(drawn >= 5 && drawn <= 78);
        assertEquals(drawn, settings.getScore());
        assertNotEquals(0, settings.getScoreTime());
        assertEquals(String.valueOf(drawn), text(open(R.id.tab_home), R.id.cleaned));
    }

    @Test
    public void toolsOpensItsScreensAndShowsAServedAdCard() {
        // Both image arguments are null, so the card has to fill its texts without any image.
        AppLovinSdk.serveNext(new AppLovinNativeAd("Ad title", "Ad text", null, null, "Get", "https://ad.example/"));
        Activity main = open(R.id.tab_tools);
        ViewGroup adContainer = main.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertEquals("Ad title", ((TextView) adContainer.findViewById(R.id.ad_title)).getText().toString());
        assertOpens(main, R.id.notification_clean_btn, NotificationManagerActivity.class);
        assertOpens(main, R.id.app_manager_btn, AppManagerActivity.class);
    }

    @Test
    public void meShowsDaysAndSavedSizeAndOpensItsScreensMailAndShare() {
        settings.setFirstStartTime(System.currentTimeMillis() - 36 * 60 * 60 * 1000L);
        settings.setTotalCleanedSize(1536);
        Activity main = open(R.id.tab_me);
        // 36 hours since first start reads as 2 days; 1536 bytes saved reads as 1.5KB.
        assertEquals("Thanks for being with us for 2 days", text(main, R.id.being_with_us_for_days));
        assertEquals("We have helped you save 1.5KB", text(main, R.id.we_have_helped_save_space));
        assertOpens(main, R.id.my_device_status, MyDeviceStatusActivity.class);
        assertOpens(main, R.id.setting_btn, MenuActivity.class);
        assertOpens(main, R.id.about_btn, AboutActivity.class);

        main.findViewById(R.id.feedback_btn).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        main.findViewById(R.id.share_btn).performClick();
        // Share starts a chooser; the ACTION_SEND intent is its EXTRA_INTENT, whose text ends with
        // this package's id.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));

        // Without a mail app, feedback opens nothing and the window stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.feedback_btn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withNothingCleanedYetMeStoresAndShowsAStartingFigure() {
        Activity main = open(R.id.tab_me);
        long saved = settings.getTotalCleanedSize();
        // With nothing cleaned yet, the Me tab stores a figure from 10000 to 19999 bytes and shows
        // it formatted by SizeUtils.formatSize.
        assertTrue(saved >= 10000 && saved < 20000);
        assertEquals("We have helped you save " + SizeUtils.formatSize(saved), text(main, R.id.we_have_helped_save_space));
    }
}
