/*
 * Starts SplashActivity under Robolectric in three situations: a first start, where a privacy
 * dialog is shown; a start where the user agrees and is asked for permissions; and a later start
 * with privacy already agreed. The user's progress is kept in the SettingsStore singleton, read
 * here through settings(), and the next window is read from the intents the activity started. Time
 * moves only when the main looper is idled, so delayed starts can be checked to the millisecond.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.master.booster.data.SettingsStore;
import com.yktools.app.cn5.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SettingsStore settings() {
        return SettingsStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Takes the next intent from the activity's queue of started intents, so each call consumes
     * one. It gives null when nothing was started.
     */
    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Clicks every link of a text and returns the addresses that were opened. */
    private static List<String> openLinks(Activity activity, TextView text) {
        List<String> opened = new ArrayList<>();
        for (ClickableSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(text);
            // A click that starts nothing leaves intent null, and the next line then throws and
            // fails the test.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            opened.add(intent.getDataString());
        }
        return opened;
    }

    @Test
    public void theFirstStartShowsThePrivacyDialogWhoseLinksOpenABrowserAndDecliningCloses() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first start writes a first-start time above zero before the user makes any choice.
        assertTrue(settings().getFirstStartTime() > 0);

        List<String> links = openLinks(splash, (TextView) dialog.findViewById(R.id.description));
        links.addAll(openLinks(splash, (TextView) splash.findViewById(R.id.privacy_policy_terms_of_service)));
        // The dialog's text gives the terms first and then the privacy policy, while the splash
        // page's own text gives them the other way round.
        assertEquals(List.of("http://docs.example/agreement/booster/tos.html", "http://docs.example/agreement/booster/privacy.html",
                "http://docs.example/agreement/booster/privacy.html", "http://docs.example/agreement/booster/tos.html"), links);

        dialog.findViewById(R.id.not_used_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(settings().isPrivacyAgreed());

        // The next start asks again instead of opening the main window.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Three seconds is past the two-second delay checked in the last test, yet nothing starts
        // while the dialog is still waiting for an answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(startedClass(again));
    }

    @Test
    public void agreeingAsksForTheDeniedPermissionsAndTheAnswerOpensTheMainWindow() {
        // These two are granted in advance, so they must be missing from the request below, which
        // asks only for the denied ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.REORDER_TASKS, Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertTrue(settings().isPrivacyAgreed());
        // The request itself shows up as one started intent carrying the system's permission
        // request action. Nothing else is started, so the main window waits for the answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is answered as granted.
        splash.onRequestPermissionsResult(100, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLaterStartOpensTheMainWindowAfterTwoSeconds() {
        // A first-start time in the past combined with agreed privacy counts as a later start, so
        // no dialog appears.
        settings().setFirstStartTime(System.currentTimeMillis() - 1000);
        settings().setPrivacyAgreed(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing has started at 1900 ms but MainActivity has at 2000 ms, which pins the delay
        // between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(startedClass(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), startedClass(splash));
    }
}
