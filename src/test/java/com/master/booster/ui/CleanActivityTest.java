/*
 * Exercises CleanActivity's junk scan and clean flow against Robolectric's external storage and
 * package manager. Tests grant storage permission and lay out files under the storage root. They
 * then start the screen, wait for the scan thread to report the root path and advance the main
 * looper in 16 ms frames, so Lottie animations and posted work run in device order. They check the
 * four junk groups and their sizes, the Clean button total as items are unchecked, which files a
 * clean removes and the figures SettingsStore keeps. The back, empty, large-group and permission
 * paths are covered too.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.master.booster.data.SettingsStore;
import com.yktools.app.cn5.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's external storage directory; every junk file is created under it, and the
        // scan's last report is this path.
        root = Environment.getExternalStorageDirectory();
        // Animation frames wait for the clock, as on a device, instead of running out at once.
        ShadowChoreographer.setPaused(true);
    }

    private File file(String path, int size) throws IOException {
        // Parent directories are created first, then size zero bytes are written, so the file's
        // length is exactly size.
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Grants storage and makes junk of every kind: 1.5KB of cache of the installed "Game", 4KB
     * left by a removed app, 2KB of temp (log, tmp, thumbnail, empty folder), a 3KB apk.
     */
    private void grantAndMakeJunk() throws IOException {
        shadowOf(app).grantPermissions(READ, WRITE);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Game";
        // Installing the package makes com.example.game's cache count as an installed app's cache
        // junk, while com.example.gone has no package and shows up as residual files.
        shadowOf(app.getPackageManager()).installPackage(info);
        file("Android/data/com.example.game/cache/c.bin", 1536);
        file("Android/data/com.example.gone/files/f.bin", 4096);
        file("logs/app.log", 1024);
        file("work.tmp", 512);
        file("DCIM/.thumbnails/t.jpg", 512);
        // The empty folder adds 0 bytes to temp: log 1024 + tmp 512 + thumbnail 512 + 0 = 2048
        // bytes, shown as 2KB.
        new File(root, "Empty").mkdirs();
        file("Download/old.apk", 3072);
        // 100 bytes of music is not junk: no group counts it, and the clean test checks that it
        // survives.
        file("Music/song.mp3", 100);
    }

    /** Lets time pass frame by frame, so animations and posted work take turns as on a device. */
    private static void idleFor(long millis) {
        // Steps in whole 16 ms frames, rounding up: 5000 ms becomes 313 steps, or 5008 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Starts the screen and waits for its scan thread, whose last report names the root. */
    private CleanActivity startAndScan() throws InterruptedException {
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        TextView data = activity.findViewById(R.id.scanning_data);
        // Polls up to 150 times, sleeping 10 ms of real time so the scan thread can progress and
        // then idling one frame so its posted text reaches scanning_data.
        for (int i = 0; i < 150 && !root.getPath().equals(data.getText().toString()); i++) {
            Thread.sleep(10);
            idleFor(16);
        }
        assertEquals(root.getPath(), data.getText().toString());
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(CleanActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> groupRows(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Each group row is built fresh from the adapter, so rows can be read without layout
            // or scrolling.
            View row = adapter.getGroupView(i, true, null, list);
            rows.add(text(row, R.id.junk_name) + " " + text(row, R.id.junk_size));
        }
        return rows;
    }

    /** Unchecks the first item of the first group, the app cache, as a tap on its box does. */
    private static View uncheckCache(CleanActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.expandablaListView);
        // Child (0,0) is the installed Game's 1.5KB cache, as the first test asserts.
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        ((CheckBox) row.findViewById(R.id.junk_check)).performClick();
        return row;
    }

    @Test
    public void scanEndsInTheFourGroupsAndUncheckingAnItemLowersTheTotal() throws Exception {
        grantAndMakeJunk();
        CleanActivity activity = startAndScan();
        // The cache animation ends at 3.3 s and brings the list.
        idleFor(5000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lottie_layout).getVisibility());
        ExpandableListView list = activity.findViewById(R.id.expandablaListView);
        // Groups come in the order cache, residual, temp, apk, with 1536, 4096, 2048 and 3072
        // bytes.
        assertEquals(List.of("Cache junk 1.5KB", "Residual files 4KB", "Temporary files 2KB", "APK files 3KB"),
                groupRows(list));
        Button button = activity.findViewById(R.id.main_clean_button);
        // Total 1536 + 4096 + 2048 + 3072 = 10752 bytes = 10.5KB; the label has two spaces after
        // Clean.
        assertEquals("Clean  10.5KB", button.getText().toString());
        assertEquals("10.5KB", text(activity, R.id.trash_size));

        View row = uncheckCache(activity);
        assertEquals("Game 1.5KB", text(row, R.id.junk_name) + " " + text(row, R.id.junk_size));
        // Unchecking the 1536-byte cache leaves 10752 - 1536 = 9216 bytes, shown as 9KB on the
        // button and in trash_size.
        assertEquals("Clean  9KB", button.getText().toString());
        assertEquals("9KB", text(activity, R.id.trash_size));
        // The button stays enabled while other items are still checked.
        assertTrue(button.isEnabled());
    }

    @Test
    public void cleaningDeletesTheCheckedFilesStoresTheFiguresAndShowsTheFinishedScreen() throws Exception {
        grantAndMakeJunk();
        CleanActivity activity = startAndScan();
        idleFor(5000);
        uncheckCache(activity);
        activity.findViewById(R.id.main_clean_button).performClick();
        // 3.8 s of counting, then 0.4 s before the figures are stored.
        idleFor(4500);

        File gone = new File(root, "Android/data/com.example.gone");
        // Waits up to 200 x 10 ms of real time for the residual folder to vanish before checking
        // every path.
        for (int i = 0; i < 200 && gone.exists(); i++) {
            Thread.sleep(10);
        }
        // Every checked item is gone, including the empty folder and the residual app's whole
        // folder.
        for (String path : new String[]{"Android/data/com.example.gone", "logs/app.log", "work.tmp",
                "DCIM/.thumbnails/t.jpg", "Empty", "Download/old.apk"}) {
            assertFalse(path, new File(root, path).exists());
        }
        // The unchecked cache file stays, and so does the music file that was never junk.
        assertTrue(new File(root, "Android/data/com.example.game/cache/c.bin").exists());
        assertTrue(new File(root, "Music/song.mp3").exists());

        SettingsStore settings = SettingsStore.getInstance();
        // One scan and one clean are recorded, and both stored sizes are the 9216 bytes actually
        // cleaned.
        assertEquals(1, settings.getCleanCount());
        assertEquals(1, settings.getScanCount());
        assertEquals("9KB", settings.getLastTrashSize());
        assertEquals(9216, settings.getTotalCleanedSize());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_finished_layout).getVisibility());
        // clean_data reads 9KB only after a further 2100 ms.
        idleFor(2100);
        assertEquals("9KB", text(activity, R.id.clean_data));

        // Within 5 minutes the screen opens on the finished screen and does not scan.
        CleanActivity again = Robolectric.buildActivity(CleanActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.clean_finished_layout).getVisibility());
        assertFalse(((LottieAnimationView) again.findViewById(R.id.scan_animation)).c());
        idleFor(2100);
        assertEquals("9KB", text(again, R.id.clean_data));
        // scanning_data stays empty, which shows that no scan ran.
        assertEquals("", text(again, R.id.scanning_data));
    }

    @Test
    public void withNothingToCleanTheButtonReadsOkAndClosesTheScreen() throws Exception {
        shadowOf(app).grantPermissions(READ, WRITE);
        CleanActivity activity = startAndScan();
        idleFor(5000);

        Button button = activity.findViewById(R.id.main_clean_button);
        // With no junk found, the button reads OK instead of a Clean total, and no_trash_content
        // replaces junk_found.
        assertEquals("OK", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_trash_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.junk_found).getVisibility());
        button.performClick();
        // Pressing OK finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGroupOfMoreThanAThousandFilesIsListedWhole() throws Exception {
        shadowOf(app).grantPermissions(READ, WRITE);
        // 1001 files of 1024 bytes make 1001KB, one past a thousand, and the adapter must still
        // report all 1001 children.
        for (int i = 0; i < 1001; i++) {
            file("temp/f" + i + ".tmp", 1024);
        }
        CleanActivity activity = startAndScan();
        idleFor(5000);

        ExpandableListView list = activity.findViewById(R.id.expandablaListView);
        // Only the temp group appears, since no other kind of junk exists.
        assertEquals(List.of("Temporary files 1001KB"), groupRows(list));
        assertEquals(1001, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Clean  1001KB", text(activity, R.id.main_clean_button));
    }

    @Test
    public void backDuringTheScanAsksToCancelAndConfirmingShowsWhatWasFound() throws Exception {
        grantAndMakeJunk();
        CleanActivity activity = startAndScan();
        // Back pressed right after the scan report opens a confirmation dialog instead of
        // finishing.
        activity.onBackPressed();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Stop scanning?", text(dialog.getWindow().getDecorView(), R.id.titleTV));
        assertFalse(activity.isFinishing());
        // Confirming stops the scan and, within 100 ms, shows what was found: all four groups and
        // the 10.5KB total, because the scan had already reached the root.
        dialog.findViewById(R.id.ok_btn).performClick();
        idleFor(100);

        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.lottie_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        assertEquals(4, groupRows((ExpandableListView) activity.findViewById(R.id.expandablaListView)).size());
        assertEquals("Clean  10.5KB", text(activity, R.id.main_clean_button));
    }

    @Test
    public void withoutStoragePermissionItAsksForBothWithCode100() {
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        // Without grants the screen requests READ and WRITE together under code 100.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Set.of(READ, WRITE), Set.of(request.requestedPermissions));
        LottieAnimationView scan = activity.findViewById(R.id.scan_animation);
        assertFalse(scan.c());

        // Granted, the answer starts the scan.
        shadowOf(app).grantPermissions(READ, WRITE);
        // Passing the grant back with code 100 and both permissions granted turns the
        // scan_animation check from false to true.
        activity.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(scan.c());
    }
}
