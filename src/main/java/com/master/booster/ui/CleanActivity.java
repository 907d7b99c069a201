/*
 * Scans the device for junk, shows it in an expandable list, then cleans the checked items and
 * plays a finish screen with an ad. On create, if both storage permissions are held, initData
 * fills four fixed groups (cache, residual, temp, APK) and initViews either replays the finish
 * screen, when the last clean was under five minutes ago, or starts the scan screen with a
 * TrashManager from CleanerManager. Scan callbacks post their UI work through TaskExecutor:
 * onJunkFound swaps in new adapters, onScanProgressUpdate drives the size counter in
 * updateTrashProgress, and refreshList replaces the scan animation with the result list. The clean
 * button passes the checked items to TrashManager.startClean, animates the cleaned size, records
 * counts and times in SettingsStore and ends on the finish animation. The fields groups,
 * junkItems, groupChecked, childSizes and childChecked are shared with every ExpandableAdapter
 * built here, so initData must run before initViews.
 */
package com.master.booster.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.master.booster.adapter.ExpandableAdapter;
import com.master.booster.ad.cache.NativeAdLoader;
import com.master.booster.model.JunkItem;
import com.master.booster.model.ScanProgress;
import com.master.booster.data.SettingsStore;
import com.master.booster.task.TaskExecutor;
import com.master.booster.junk.manager.CleanerManager;
import com.master.booster.junk.manager.ScanListener;
import com.master.booster.junk.manager.ScanStateListener;
import com.master.booster.junk.manager.TrashManager;
import com.master.booster.junk.scan.JunkType;
import com.master.booster.junk.scan.ScanResult;
import com.master.booster.junk.item.group.CacheGroup;
import com.master.booster.junk.item.group.JunkGroup;
import com.master.booster.junk.item.group.ResidualGroup;
import com.master.booster.junk.item.group.TempGroup;
import com.master.booster.junk.item.group.ApkGroup;
import com.master.booster.util.DimenUtils;
import com.master.booster.util.MemoryUtils;
import com.master.booster.util.NotificationUtils;
import com.master.booster.util.SizeUtils;
import com.master.booster.util.ColorUtils;
import com.master.booster.config.DebugConfig;
import com.master.booster.view.WaveAnimator;
import com.master.booster.view.WaveView;
import com.yktools.app.cn5.booster.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own click listener, the adapter's change listener (updateCleanButton) and the scan
 * listener for the TrashManager it creates.
 */
public class CleanActivity extends BaseActivity implements View.OnClickListener, ExpandableAdapter.OnChangeListener, ScanListener, ScanStateListener {
    /**
     * Counts the cleaned size up in startCleaning; onBackPressed cancels it, and that cancel stops
     * the post-clean bookkeeping in its end listener.
     */
    private ValueAnimator cleanAnimator;
    private ExpandableListView expandableListView;
    /**
     * 垃圾项列表
     */
    private ArrayList<JunkItem> junkItems;
    /**
     * Keyed by group index 0 to 3; initData sets every key to true, and the same map is handed to
     * each adapter.
     */
    private HashMap<Integer, Boolean> groupChecked;
    /**
     * All child checked status
     */
    private boolean[][] childChecked;
    /**
     * Starts empty in initData and is passed unchanged to every adapter.
     */
    private ArrayList<Long> childSizes;
    /**
     * 每个大类中包含的条目
     */
    private List<JunkGroup> groups;
    private CleanerManager cleanerManager;
    private TrashManager trashManager;
    private Button cleanButton;
    private ExpandableAdapter adapter;
    private ScanProgress currentProgress;
    private LottieAnimationView scanAnimation;
    private LottieAnimationView cacheScanAnimation;
    private LottieAnimationView cleanAnimation;
    private TextView trashSizeView;
    /**
     * Unit chosen in startCleaning from the formatted selected size, read by the clean counter's
     * update listener for each frame.
     */
    private String sizeUnit;
    /**
     * Selected size in bytes captured when the clean button is pressed; after cleaning it is added
     * to the stored total cleaned size.
     */
    private long trashSize;
    private TextView titleText;
    private ImageView titleLeftButton;
    private RelativeLayout lottieLayout;
    private RelativeLayout mainContent;
    private RelativeLayout cleanFinishedLayout;
    private SettingsStore settings;
    /**
     * Running sum for THUMBNAIL, TEMP_FILE, LOG_FILE and EMPTY_FOLDER, which all share junk item
     * 2, so each report adds to it instead of replacing it.
     */
    private long junkTotal;
    private LayoutInflater inflater;
    private TextView totalSizeView;
    private int appBarHeight;
    /**
     * Base duration in milliseconds; the clean counter runs for animDuration + 800, so 3800 ms.
     */
    private int animDuration = 3000;
    private boolean scanDone = false;
    private long lastScanSize = 0;
    /**
     * Newest progress seen on the main thread; when a counter animation ends, updateTrashProgress
     * is called again with it so the display catches up with the scan.
     */
    private ScanProgress lastProgress = new ScanProgress("", 0L, 0);
    /**
     * Latest scanned size, set on the main thread from onScanProgressUpdate.
     */
    private long scannedSize = 0;
    /**
     * Size the counter last moved to; zero means nothing has been shown yet, and that makes the
     * next update animate from zero.
     */
    private long displayedSize = 0;
    private static final String TAG = CleanActivity.class.getSimpleName();
    /**
     * True while a counter animation started by updateTrashProgress is running.
     */
    private boolean animating = false;
    private static DecimalFormat decimalFormat = new DecimalFormat("###");
    private RelativeLayout cleanLayout;

    /**
     * groups is created here so it exists before initData, which clears and refills it.
     */
    public CleanActivity() {
        groups = new ArrayList<>();
    }

    /**
     * Truncates toward zero rather than rounding: 12.37 becomes 123 after scaling and the cast,
     * then 12.3; 12.99 gives 12.9.
     */
    private float roundToOneDecimal(float f) {
        return ((int) (f * 10)) / 10f;
    }

    /**
     * Takes the unit from the suffix of SizeUtils.formatSize; any result not ending in GB, MB or
     * KB counts as B. For example, "3.5MB" gives "MB".
     */
    private String sizeUnit(long size) {
        String unit;
        String formatSize = SizeUtils.formatSize(size);
        if (formatSize.endsWith("GB")) {
            unit = "GB";
        } else if (formatSize.endsWith("MB")) {
            unit = "MB";
        } else if (formatSize.endsWith("KB")) {
            unit = "KB";
        } else {
            unit = "B";
        }
        return unit;
    }

    /**
     * Only a one-character string is changed: "7" becomes "7.0", while "12" or "7.5" come back as
     * they are. A single character that is not a digit makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String padZeroSize(String numberString) {
        if (numberString.length() == 1) {
            int number = Integer.parseInt(numberString);
            numberString = number + ".0";
        }
        return numberString;
    }

    /**
     * Switches the title bar to white text, the white back arrow and the status bar color, shows
     * finishView and calls b() on its Lottie view; the listener registered through a() chains into
     * showResultAnimation when onAnimationEnd fires.
     */
    private void showFinishAnimation(final View finishView) {
        titleText.setTextColor(getResources().getColor(R.color.colorWhite));
        titleText.setText(getResources().getString(R.string.clean));
        titleLeftButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF3D60E7)));
        }
        finishView.setVisibility(View.VISIBLE);
        final LottieAnimationView finishAnimation = (LottieAnimationView) finishView.findViewById(R.id.finish_animation);
        finishAnimation.b();
        finishAnimation.a(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (CleanActivity.this.isFinishing()) {
                    CleanActivity.this.finish();
                }
                showResultAnimation(finishAnimation, finishView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Inflates the half-screen ad layout and asks NativeAdLoader to fill it for the AD_CARD_1 key.
     * The container is cleared and given the returned view, centered horizontally, only in
     * onAdShown; a failure just logs in debug builds and leaves the container as it was.
     */
    private void loadAd(final RelativeLayout adContainer) {
       View adView = LayoutInflater.from(CleanActivity.this).inflate(R.layout.ad_half_screen_layout, null, false);
       NativeAdLoader.getInstance(this).showAd(this, 0, adView, false, getResources().getInteger(R.integer.AD_CARD_1), new NativeAdLoader.AdLoadCallback() {
            @Override
            public void onAdFailed(int key, int adType) {
                if (DebugConfig.DEBUG) {
                    Log.d(TAG, "onAdLoadedError key:" + key);
                }
            }

            @Override
            public void onAdShown(int key, View view, int adType) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adContainer.addView(view, layoutParams);
            }
        });

    }

    /**
     * Shows the stored cleaned size, then runs three 1500 ms animators together: the result layout
     * slides up by (screen width - 56dp) / 2, and the finish animation moves up half the screen
     * width while fading out. If the screen is 1080 px wide and 56dp comes to 168 px, the layout
     * rises (1080 - 168) / 2 = 456 px. The ad container is shown and the ad is requested at the
     * same time.
     */
    private void showResultAnimation(final LottieAnimationView finishAnimation, final View finishView) {
        TextView resultData = (TextView) finishView.findViewById(R.id.clean_data);
        resultData.setTypeface(Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf"));
        String totalCleaned = settings.getLastTrashSize();
        totalCleaned = TextUtils.isEmpty(totalCleaned) ? "30.9MB" : totalCleaned;
        // The stored size text goes through Html.fromHtml, so any markup saved with it is
        // rendered.
        resultData.setText(Html.fromHtml(totalCleaned));
        LinearLayout resultLayout = (LinearLayout) finishView.findViewById(R.id.result_layout);
        resultLayout.setVisibility(View.VISIBLE);
        final RelativeLayout adContainer = (RelativeLayout) finishView.findViewById(R.id.ad_container);
        final ImageView resultImage = (ImageView) finishView.findViewById(R.id.image);
        int animLayoutHeight = (DimenUtils.getScreenWidth() - DimenUtils.dpToPx(this, 56)) / 2;
        ObjectAnimator animResultLayout = ObjectAnimator.ofFloat(resultLayout, "translationY", -animLayoutHeight);
        animResultLayout.setDuration(1500);
        animResultLayout.start();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(finishAnimation, "translationY", -DimenUtils.getScreenWidth() / 2);
        objectAnimator.setDuration(1500);
        objectAnimator.start();

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(finishAnimation, "alpha", 1f, 0f);
        objectAnimator2.setDuration(1500);
        objectAnimator2.start();
        adContainer.setVisibility(View.VISIBLE);
        loadAd(adContainer);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_result_animation);
        adContainer.startAnimation(animation);
        // Only after the result layout has finished sliding is the result image revealed with its
        // own translation, and the finish animation hidden.
        animResultLayout.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resultImage.setVisibility(View.VISIBLE);
                Animation translationAnim = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.result_image_translation);
                resultImage.startAnimation(translationAnim);
                finishAnimation.setVisibility(View.INVISIBLE);
                if (CleanActivity.this.isFinishing()) {

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Moves the on-screen scanned size toward progress.getSize(). It animates only when nothing is
     * shown yet or when both the shown and new sizes are in MB; otherwise GB, KB and B sizes are
     * written directly. For example, with displayedSize 0 and a new size formatted as "12.5MB",
     * the text counts from 0 to 12.5 over 1500 ms with the unit fixed at MB. displayedSize is set
     * at the end of each call, so the next call compares against this target even while its
     * animation is still running.
     */
    private void updateTrashProgress(final ScanProgress progress) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "trashProgress:" + progress.toString());
        }
        final long currentSize = progress.getSize();

        final TextView trashText = (TextView) findViewById(R.id.scanning_trash);
        trashText.setTypeface(Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf"));
        if (displayedSize == 0
                || (sizeUnit(displayedSize).equals(sizeUnit(currentSize)) && "MB".equals(sizeUnit(currentSize)))) {
            // Set here and cleared in onAnimationEnd.
            animating = true;
            final String unit = sizeUnit(currentSize);
            float fromSize;
            if (displayedSize != 0) {
                String sizeString = SizeUtils.formatSize(displayedSize);
                // Reached only when both sizes are in MB, so dropping the last two characters
                // leaves the number.
                fromSize = Float.parseFloat(sizeString.substring(0, sizeString.length() - 2));
            } else {
                fromSize = 0;
            }
            String toSize = SizeUtils.formatSize(currentSize);
            // The "B" unit is one character long and the others are two, so the amount of suffix
            // cut off depends on the ending.
            float to = Float.parseFloat(toSize.substring(0,
                    toSize.endsWith("GB") || toSize.endsWith("MB") || toSize.endsWith("KB") ? toSize.length() - 2 : toSize.length() - 1));
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromSize, to);
            valueAnimator.setDuration(1500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame is truncated to one decimal before being shown with the unit
                    // fixed at the start of the animation.
                    String size = String.valueOf(roundToOneDecimal((float) valueAnimator.getAnimatedValue()));
                    size = padZeroSize(size);
                    trashText.setText(size + unit);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Stops the chain once the activity is finishing, so no further animations
                    // start on a closing screen.
                    if (isFinishing())
                        return;
                    animating = false;
                    // Chains one animation after another instead of jumping: if more was scanned
                    // than shown, or the progress this animation served was below 100 percent, it
                    // runs again with the newest progress. While that progress stays below 100,
                    // this repeats every 1500 ms even when the size has not changed.
                    if (scannedSize > displayedSize || progress.getPercent() != 100) {
                        updateTrashProgress(lastProgress);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();
        } else if ("GB".equals(sizeUnit(currentSize))) {
            final String unit = sizeUnit(currentSize);
            final String size = padZeroSize(SizeUtils.formatSize(currentSize).substring(0, SizeUtils.formatSize(currentSize).length() - 2));
            trashText.setText(size + unit);
        } else if ("KB".equals(sizeUnit(currentSize))) {
            final String unit = sizeUnit(currentSize);
            final String size = padZeroSize(SizeUtils.formatSize(currentSize).substring(0, SizeUtils.formatSize(currentSize).length() - 2));
            trashText.setText(size + unit);
        } else if ("B".equals(sizeUnit(currentSize))) {
            // Byte sizes drop a one-character suffix, unlike the two-character units above.
            final String unit = sizeUnit(currentSize);
            final String size = padZeroSize(SizeUtils.formatSize(currentSize).substring(0, SizeUtils.formatSize(currentSize).length() - 1));
            trashText.setText(size + unit);
        }
        displayedSize = currentSize;
    }

    /**
     * Posts the switch from the scan animation to the list screen first, before the scanDone
     * guard, so the screen changes even when the list is not rebuilt. Every caller in this class
     * passes the scanDone field. When the list is rebuilt, groups with no content are dropped, a
     * new adapter is built over the remaining groups, childChecked rows are resized to match, and
     * groups are expanded 1500 ms later.
     */
    private synchronized void refreshList(final boolean scanDone) {
        TaskExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                lottieLayout.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FFF5F5F5)));
                }
                titleText.setTextColor(getResources().getColor(R.color.colorBlack));
                titleLeftButton.setImageResource(R.drawable.ic_arrow_back);
                mainContent.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.clean));
                scanAnimation.e();
                scanAnimation.d();
            }
        });

        if (this.scanDone != scanDone) {
            return;
        }

        MainPageFragment.lastBoostTime = trashManager.getScanResult().getTotalSize();

        // The scan result is read once here and used for every group below.
        final ScanResult result = trashManager.getScanResult();
        TaskExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                totalSizeView.setText(SizeUtils.formatSize(adapter.getSelectedSize()));
                cleanButton.setText(getResources().getString(R.string.clean1) + "  " + SizeUtils.formatSize(adapter.getSelectedSize()));
            }
        });

        result.clear();

        List<Integer> removedGroups = new ArrayList<>();

        // Each group takes the result items under the group's own lock, and the index of every
        // group left with no content is recorded in ascending order.
        for (int index = 0; index < groups.size(); index++) {
            JunkGroup group = groups.get(index);
            synchronized (group) {
                group.setItems(result.getItems());
            }

            if (!group.hasContent()) {
                removedGroups.add(index);
            }
        }

        if (!removedGroups.isEmpty()) {
            // Removal runs on a copy, from the highest index down, so the earlier indices stay
            // valid: with indices [1, 3], index 3 goes first and then 1, and groups stays
            // complete.
            List<JunkGroup> tmp = new ArrayList<>(groups);
            for (int i = removedGroups.size() - 1; i >= 0; i--) {
                tmp.remove((int) removedGroups.get(i));
            }
            if (DebugConfig.DEBUG) {
                Log.d(TAG, "group.size:" + tmp.size());
            }
            // With no groups left, the button text becomes OK; updateCleanButton and onClick read
            // that text to keep the button enabled and to finish the activity instead of cleaning.
            if (tmp.size() == 0) {
                TaskExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        expandableListView.setVisibility(View.GONE);
                        cleanButton.setText(getResources().getString(R.string.ok));
                        RelativeLayout junkFoundLayout = (RelativeLayout) findViewById(R.id.junk_found);
                        junkFoundLayout.setVisibility(View.GONE);
                        RelativeLayout noTrashLayout = (RelativeLayout) findViewById(R.id.no_trash_content);
                        noTrashLayout.setVisibility(View.VISIBLE);
                    }
                });

            }
            // This adapter gets true as its fifth argument, where the adapters built during
            // scanning get false.
            adapter = new ExpandableAdapter(this, tmp, junkItems, groupChecked, true, childSizes, childChecked, cleanButton);
            adapter.setOnChangeListener(this);
            // Rows of childChecked follow positions in the filtered list, not in groups. Each row
            // is sized to its group's children.
            for (int i = 0; i < tmp.size(); i++) {
                childChecked[i] = new boolean[tmp.get(i).getChildren().size()];
                for (int j = 0; j < tmp.get(i).getChildren().size(); j++) {
                    childChecked[i][j] = tmp.get(i).getChildren().get(j).isChecked();
                }
            }
        } else {
            // With no group removed, the full groups list backs the adapter, and childChecked rows
            // line up with group positions.
            adapter = new ExpandableAdapter(this, groups, junkItems, groupChecked, true, childSizes, childChecked, cleanButton);
            adapter.setOnChangeListener(this);
            for (int i = 0; i < groups.size(); i++) {
                childChecked[i] = new boolean[groups.get(i).getChildren().size()];
                for (int j = 0; j < groups.get(i).getChildren().size(); j++) {
                    childChecked[i][j] = groups.get(i).getChildren().get(j).isChecked();
                }
            }
        }

        // The new adapter is installed and the button refreshed on the main thread, after
        // childChecked has been filled above.
        TaskExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                expandableListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                updateCleanButton();
            }
        });

        // Expands every group 1500 ms later; the getCount check skips indices beyond the list's
        // current row count.
        TaskExecutor.runDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i < expandableListView.getCount()) {
                        expandableListView.expandGroup(i);
                    }
                }
            }
        }, 1500);
        TaskExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Cancels the notification posted under the fixed id 10086; it is called only from onCreate
     * when the launching intent has "from" set to "notification".
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int trashNotificationId = 10086;
        notificationManager.cancel(trashNotificationId);
    }

    /**
     * Looks up the title bar and layout views for both paths, then branches on the last clean
     * time. Views such as expandableListView, cleanButton and totalSizeView, and trashManager
     * itself, are set only on the scan path, and the scan, list and clean methods below rely on
     * them.
     */
    private void initViews() {
        inflater = LayoutInflater.from(this.getApplicationContext());
        long lastCleanTime = settings.getLastCleanTime();
        long now = System.currentTimeMillis();
        mainContent = (RelativeLayout) findViewById(R.id.main_content);
        lottieLayout = (RelativeLayout) findViewById(R.id.lottie_layout);
        scanAnimation = (LottieAnimationView) findViewById(R.id.scan_animation);
        cleanLayout = (RelativeLayout) findViewById(R.id.clean_layout);
        titleLeftButton = (ImageView) findViewById(R.id.main_title_left_button);
        titleLeftButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.main_title_text);
        titleText.setText(getResources().getString(R.string.junk_files));
        titleText.setTextColor(getResources().getColor(R.color.colorBlack));
        titleLeftButton.setImageResource(R.drawable.ic_arrow_back);

        // 300 * 1000 ms is five minutes; startCleaning stores the time this is measured from.
        if (now - lastCleanTime < 300 * 1000) {
            mainContent.setVisibility(View.GONE);
            cleanFinishedLayout = (RelativeLayout) findViewById(R.id.clean_finished_layout);
            showFinishAnimation(cleanFinishedLayout);
        } else {
            scanAnimation.b();
            initUsageHeader();
            scanAnimation.c(true);
            scanAnimation.setVisibility(View.VISIBLE);
            scanAnimation.setSpeed(0.6f);
            scanAnimation.b(true);

            scanAnimation.a(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            totalSizeView = (TextView) mainContent.findViewById(R.id.trash_size);
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf");
            totalSizeView.setTypeface(typeFace);
            final TextView scanningTrash = (TextView) findViewById(R.id.scanning_trash);

            // Fades the scanning text between the two resource colors over 10 seconds, independent
            // of scan progress.
            ValueAnimator textColorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.color_FF3D60E7),
                    getResources().getColor(R.color.color_FFFF5C5C));
            textColorAnim.setDuration(10 * 1000);
            textColorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int color = (int) animation.getAnimatedValue();
                    scanningTrash.setTextColor(color);
                }
            });
            textColorAnim.start();
            scanningTrash.setTypeface(typeFace);

            cacheScanAnimation = (LottieAnimationView) findViewById(R.id.cache_scanning_animation);
            final LottieAnimationView residualScanAnimation = (LottieAnimationView) findViewById(R.id.residual_junk_files_scanning_animation);
            final LottieAnimationView cleanScanAnimation = (LottieAnimationView) findViewById(R.id.clean_more_scanning_animation);
            cacheScanAnimation.setSpeed(0.6f);
            residualScanAnimation.setSpeed(0.6f);
            cleanScanAnimation.setSpeed(0.6f);
            cleanScanAnimation.b(true);
            cacheScanAnimation.b(true);
            residualScanAnimation.b(true);
            cacheScanAnimation.b();
            // When the cache scan animation ends while the list screen is still hidden, this is
            // one of the paths that build the result list, along with onScanFinish and the cancel
            // dialog.
            cacheScanAnimation.a(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mainContent.getVisibility() == View.GONE) {
                        refreshList(scanDone);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            residualScanAnimation.b();
            cleanScanAnimation.b();

            expandableListView = (ExpandableListView) mainContent.findViewById(R.id.expandablaListView);
            cleanButton = (Button) mainContent.findViewById(R.id.main_clean_button);
            mainContent = (RelativeLayout) mainContent.findViewById(R.id.main_content);
            // Stays disabled until updateCleanButton finds something selected.
            cleanButton.setEnabled(false);
            cleanButton.setTextColor(getResources().getColor(R.color.colorWhite));
            cleanButton.setOnClickListener(this);
            appBarHeight = getResources().getDimensionPixelOffset(R.dimen.app_bar_height);

            // Passes this activity, which implements ScanListener and ScanStateListener, to the
            // cleaner manager.
            trashManager = cleanerManager.createTrashManager(this, false, false);

            // The scanning-phase adapter shares the same arrays and maps that refreshList later
            // rebuilds its adapters from.
            adapter = new ExpandableAdapter(this, groups, junkItems, groupChecked, false, childSizes, childChecked, cleanButton);
            adapter.setOnChangeListener(this);
            expandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            expandableListView.setAdapter(adapter);
            expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
            // Toggles the group without animation and returns true so the default handler does not
            // toggle it a second time.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {

                    if (expandableListView.isGroupExpanded(groupPosition)) {
                        expandableListView.collapseGroup(groupPosition);
                    } else {
                        expandableListView.expandGroup(groupPosition, false);
                    }

                    return true;
                }
            });
        }
    }

    /**
     * The group order must match the junkItems indices used in onJunkFound: 0 cache (APP_MEM), 1
     * residual (APP_TRASH_FILE), 2 temp-like types, 3 APK.
     */
    private void initData() {
        junkItems = new ArrayList<>();
        groupChecked = new HashMap<>();
        cleanerManager = CleanerManager.getInstance();
        groups.clear();
        groups.add(new CacheGroup());
        groups.add(new ResidualGroup());
        groups.add(new TempGroup());
        groups.add(new ApkGroup());
        childSizes = new ArrayList<>();
        // Rows are sized again to each group's children once results are in.
        childChecked = new boolean[groups.size()][1000];
        // One placeholder JunkItem and one checked flag are made per group, so junkItems and
        // groupChecked both have four entries.
        for (int i = 0; i < groups.size(); i++) {
            JunkItem junkItem = new JunkItem();
            junkItems.add(junkItem);
            groupChecked.put(i, true);
        }
    }

    /**
     * Calls b() on the clean animation, then, on the next pass of the task queue, counts the
     * selected size up from zero over 3800 ms. When the counter ends, and after a further 400 ms,
     * it records the clean in SettingsStore and shows the finish screen. The counter, not the
     * cleaning call made in onClick, decides when the finish screen appears.
     */
    private void startCleaning() {
        cleanAnimation = (LottieAnimationView) cleanLayout.findViewById(R.id.clean_animation);
        cleanAnimation.b();
        cleanAnimation.a(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        TaskExecutor.runDelayed(new Runnable() {
            @Override
            public void run() {
                String cleanTrash = SizeUtils.formatSize(adapter.getSelectedSize());
                settings.setLastTrashSize(cleanTrash);
                int length;
                // Splits the formatted size into unit and number: "245.6MB" gives sizeUnit "MB"
                // and a length of 5, so the counter target is 245.6.
                if (cleanTrash.endsWith("GB")) {
                    sizeUnit = "GB";
                    length = cleanTrash.length() - 2;
                } else if (cleanTrash.endsWith("MB")) {
                    sizeUnit = "MB";
                    length = cleanTrash.length() - 2;
                } else if (cleanTrash.endsWith("KB")) {
                    sizeUnit = "KB";
                    length = cleanTrash.length() - 2;
                } else {
                    sizeUnit = "B";
                    length = cleanTrash.length() - 1;
                }

                float addUpTo = Float.parseFloat(cleanTrash.substring(0, length));

                cleanAnimator = ValueAnimator.ofFloat(0, addUpTo);
                cleanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Formats with the English locale so the decimal separator is always a
                        // point, matching the number parsed above.
                        String cleanTrash = String.format(Locale.ENGLISH, "%.1f", cleanAnimator.getAnimatedValue());
                        trashSizeView.setText(cleanTrash + " " + sizeUnit);
                    }
                });
                cleanAnimator.addListener(new Animator.AnimatorListener() {
                    // ValueAnimator calls onAnimationEnd after onAnimationCancel as well, so this
                    // flag is how the delayed work tells a back-press cancel from a normal finish.
                    boolean cancelled = false;

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        TaskExecutor.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (DebugConfig.DEBUG) {
                                    Log.d(TAG, "clean onAnimationEnd cleanAnimator.isRunning:" + cleanAnimator.isRunning());
                                }

                                if (cancelled) {
                                    return;
                                }
                                if (isFinishing()) {
                                    return;
                                }

                                // Both the clean count and the scan count go up by one for each
                                // completed clean.
                                int cleanCount = SettingsStore.getInstance().getCleanCount();
                                cleanCount += 1;
                                SettingsStore.getInstance().setCleanCount(cleanCount);
                                int scanCount = SettingsStore.getInstance().getScanCount();
                                scanCount += 1;
                                SettingsStore.getInstance().setScanCount(scanCount);
                                String currentTrashSize = SizeUtils.formatSize(adapter.getSelectedSize());
                                settings.setLastTrashSize(currentTrashSize);
                                long totalCleanedSize = settings.getTotalCleanedSize();
                                // Adds the byte count captured at click time, not the formatted
                                // string saved just above.
                                totalCleanedSize += trashSize;
                                settings.setTotalCleanedSize(totalCleanedSize);
                                Intent notifyIntent = new Intent("master.app.boostmaster.clean");
                                sendBroadcast(notifyIntent);
                                long currentTime = System.currentTimeMillis();
                                // lastCleanTime is what initViews compares with the five-minute
                                // window to skip the scan on the next open.
                                settings.setLastCleanTime(currentTime);
                                settings.setLastTrashTime(currentTime);
                                View finishLayout = findViewById(R.id.clean_finished_layout);
                                showFinishAnimation(finishLayout);
                            }
                        }, 400);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (DebugConfig.DEBUG) {
                            Log.d(TAG, "clean onAnimationEnd onAnimationRepeat");
                        }
                    }
                });
                cleanAnimator.setDuration(animDuration + 800);
                cleanAnimator.start();
            }
        }, 0);
    }



    /**
     * memory[0] and memory[1] fill the used-and-total text; the wave then starts at the 0.95f
     * level and fades between the two colors over 6 seconds.
     */
    private void initUsageHeader() {
        TextView tv = (TextView) findViewById(R.id.used_and_total);
        String unitFormat = getResources().getString(R.string.used_and_total);
        int[] memory = MemoryUtils.getMemoryInfo();
        // [ used, total ]
        tv.setText(String.format(unitFormat, SizeUtils.formatMemory(memory[0]), SizeUtils.formatMemory(memory[1])));

        WaveView waveView = (WaveView) findViewById(R.id.drink_waveview);
        new WaveAnimator(waveView, 0.95f).start();

        final int startColor = getResources().getColor(R.color.color_163D60E7);
        final int endColor = getResources().getColor(R.color.color_16FF5C5C);
        // Mixed color
        animateWaveColor(waveView, startColor, endColor);
    }


    /**
     * Runs whenever the adapter reports a change, and from refreshList. On the no-trash screen the
     * text stays OK and the button stays enabled even at zero; otherwise it is disabled only when
     * nothing is selected. For example, a selection of 0 bytes with the text "Clean" disables it,
     * while the same 0 bytes with "OK" leaves it enabled.
     */
    @Override
    public void updateCleanButton() {
        long selectedSize = adapter.getSelectedSize();
        // The no-trash screen keeps its OK text.
        if (!getResources().getString(R.string.ok).equals(cleanButton.getText().toString())) {
            cleanButton.setText(getResources().getString(R.string.clean1)  + "  " + SizeUtils.formatSize(adapter.getSelectedSize()));
        }
        totalSizeView.setText(SizeUtils.formatSize(adapter.getSelectedSize()));
        cleanButton.setEnabled(!(selectedSize == 0 && !getResources().getString(R.string.ok).equals(cleanButton.getText().toString())));
    }

    /**
     * Cancel only closes the dialog and leaves the scan running. Confirm stops the scan through
     * cancelScan(true), rebuilds the list at once and switches the status bar and views to the
     * list screen.
     */
    public void showCancelDialog(Context context, String title, String message) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.cancel_dialog_layout, null, false);
        TextView titleTV = (TextView) view.findViewById(R.id.titleTV);
        TextView messageTV = (TextView) view.findViewById(R.id.messageTV);
        titleTV.setText(title);
        messageTV.setText(message);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirmBtn = (TextView) view.findViewById(R.id.ok_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                trashManager.cancelScan(true);
                refreshList(scanDone);
                lottieLayout.setVisibility(View.GONE);
                scanAnimation.e();
                scanAnimation.d();
                mainContent.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FFF5F5F5)));
                }

            }
        });
        dialog.setView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        dialog.show();
    }


    /**
     * Maps each junk type to its fixed group slot and marks it selected. Most types replace the
     * slot's size, but the four temp-like types add to junkTotal: a TEMP_FILE of 2 MB then a
     * LOG_FILE of 1 MB leaves item 2 at 3 MB. Each call replaces the adapter field at once, while
     * the list view switches to it only 1500 ms later.
     */
    @Override
    public void onJunkFound(JunkType type, long size) {
        switch (type) {
            case APP_MEM:
                junkItems.get(0).setSelected(true);
                junkItems.get(0).setSize(size);
                break;
            case APP_TRASH_FILE:
                junkItems.get(1).setSelected(true);
                junkItems.get(1).setSize(size);
                break;
            case THUMBNAIL:
            case TEMP_FILE:
            case LOG_FILE:
            case EMPTY_FOLDER:
                junkTotal += size;
                junkItems.get(2).setSelected(true);
                junkItems.get(2).setSize(junkTotal);
                break;
            case APK_FILE:
                junkItems.get(3).setSelected(true);
                junkItems.get(3).setSize(size);
                break;
            default:
                break;
        }
        // The new list is a shallow copy, so the adapter shares the same JunkItem objects that
        // later calls update.
        ArrayList<JunkItem> junkItemList = new ArrayList<JunkItem>(junkItems);
        adapter = new ExpandableAdapter(this, groups, junkItemList,
                groupChecked, false, childSizes, childChecked, cleanButton);
        adapter.setOnChangeListener(this);
        TaskExecutor.runDelayed(new Runnable() {
            @Override
            public void run() {
                expandableListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }, 1500);
    }

    /**
     * Sets both wave colors to the same value on every frame, so the two layers change together.
     */
    public void animateWaveColor(final WaveView waveView, int from, int to) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        valueAnimator.setDuration(6000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                int color = (int) anim.getAnimatedValue();
                waveView.setColors(color, color);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onScanStart() {

    }


    /**
     * At 100 percent the size comes from the scan result's total instead of the reported size. The
     * description text and the progress fields are updated through TaskExecutor, and the counter
     * moves only when the size has grown past what is shown and scanAnimation.c() returns true.
     */
    @Override
    public void onScanProgressUpdate(final String desc, int percent, long size) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "onScanProgressUpdate desc:" + desc + ",percent:" + percent + ",size:" + size);
        }
        if (percent == 100) {
            size = trashManager.getScanResult().getTotalSize();
        }
        lastScanSize = size;
        final long sizeCopy = size;
        final ScanProgress progress = new ScanProgress();
        progress.setDescription(desc);
        progress.setPercent(percent);
        progress.setSize(sizeCopy);


        TaskExecutor.runDelayed(new Runnable() {
            @Override
            public void run() {
                TextView scanningData = (TextView) findViewById(R.id.scanning_data);
                scanningData.setText(desc);
            }
        }, 0);
        TaskExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CleanActivity.this.scannedSize = sizeCopy;
                CleanActivity.this.currentProgress = progress;
                // lastProgress must point at the newest progress, because the counter's end
                // listener replays it.
                CleanActivity.this.lastProgress = currentProgress;

                if (displayedSize < sizeCopy && scanAnimation.c()) {
                    CleanActivity.this.updateTrashProgress(currentProgress);
                }
            }
        });
    }

    @Override
    public void onScanIdle() {


    }

    /**
     * Adds the left-enter and right-exit transition to every finish, including the one from the OK
     * button.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * Builds the list here only when scanAnimation.c() returns false; otherwise the list is left
     * to the other paths that call refreshList.
     */
    @Override
    public void onScanFinish() {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "=====onScanfinish");
        }
        if (!scanAnimation.c()) {
            refreshList(scanDone);
        }

    }

    @Override
    public void onScanStop() {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "======onScanStop");
        }
    }

    /**
     * A running clean counter is paused and cancelled first, which skips the clean bookkeeping.
     * While scanAnimation.c() returns true, back asks for confirmation instead of leaving;
     * otherwise the normal back runs and a broadcast with the package name followed by
     * "BACK_ACTION" is sent.
     */
    @Override
    public void onBackPressed() {
        if (cleanAnimator != null && cleanAnimator.isRunning()) {
            cleanAnimator.pause();
            cleanAnimator.cancel();
        }
        if (scanAnimation != null && scanAnimation.c()) {
            if (isFinishing()) {
                return;
            }
            // Both strings go through padZeroSize, which changes a string only when it is exactly
            // one character long.
            showCancelDialog(this, padZeroSize(getResources().getString(R.string.cancel_scanning)),
                    padZeroSize(getResources().getString(R.string.scanning_trash_files)));
        } else {
            super.onBackPressed();
            Intent notifyIntent = new Intent();
            notifyIntent.setAction(getPackageName()+"BACK_ACTION");
            this.sendBroadcast(notifyIntent);

        }
    }

    /**
     * The title arrow goes through onBackPressed, so it gets the same scan confirmation and
     * counter cancel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_title_left_button:
                onBackPressed();
                break;
            case R.id.main_clean_button:
                // The OK text set by refreshList for an empty result turns the button into a close
                // button.
                if (cleanButton.getText().toString().equals(getString(R.string.ok))) {
                    finish();
                } else {
                    cleanButton.setEnabled(false);
                    mainContent.setVisibility(View.GONE);
                    cleanLayout = (RelativeLayout) findViewById(R.id.clean_layout);
                    cleanLayout.setVisibility(View.VISIBLE);
                    titleText.setText(getResources().getString(R.string.junk_files));
                    trashSizeView = (TextView) cleanLayout.findViewById(R.id.trash_size);
                    trashSizeView.setTypeface(Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf"));
                    // The selected size must be read before startClean, because startCleaning and
                    // the stored total both depend on this selection.
                    trashSize = adapter.getSelectedSize();
                    if (DebugConfig.DEBUG)
                        Log.d(TAG, "trashSize1111:" + trashSize);
                    trashManager.startClean(this, adapter.getCheckedItems());
                    startCleaning();
                }
                break;
        }
    }

    /**
     * Sets up the screen only when both storage permissions are already held. From Marshmallow on,
     * a missing permission leads to the a.a.a.a.b_2 chain with request code 100, and
     * onRequestPermissionsResult sets up the screen later. Below Marshmallow without the
     * permissions, nothing is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationUtils.init(this);
        setContentView(R.layout.activity_clean);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.colorWhite)));
        }
        settings = SettingsStore.getInstance();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            initData();
            initViews();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            a.a.a.a.b_2.a(this).a(100).a(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).a();
        }
        // Opening from the notification removes that notification.
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        if (from != null && from.equals("notification")) {
            cancelNotification();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwards the result to a.a.a.a.b_2, then checks both permissions again and sets up the
     * screen only when both are now held; otherwise the layout stays empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a.a.a.a.b_2.a(this, requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            initData();
            initViews();
        }
    }

    /**
     * 重写startActivity
     *
     * @param intent
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
