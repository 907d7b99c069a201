/*
 * Shows the notifications gathered by NotificationUtils and lets the user clear them all at once.
 * onCreate calls initPermissionState, which either shows a guide that opens the system
 * notification-listener settings, or registers a broadcast receiver, sets up the lists and loads
 * notifications on a background thread. The same data fills a flat list and a per-app expandable
 * list, and sortByTime decides which one is visible. Delete-all runs CleanManager; when the clean
 * animation ends, cleanNotifications empties both lists, shows the finish layout with the deleted
 * count and loads a native ad. onActivityResult rechecks access after the settings screen returns
 * and rebuilds the page if it is now granted.
 */
package com.master.booster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.master.booster.adapter.NotificationAdapter;
import com.master.booster.adapter.NotificationGroupAdapter;
import com.master.booster.ad.cache.NativeAdLoader;
import com.master.booster.model.AppNotificationGroup;
import com.master.booster.model.NotificationInfo;
import com.master.booster.config.DebugConfig;
import com.master.booster.clean.CleanManager;
import com.master.booster.stats.StatsUtils;
import com.master.booster.task.TaskExecutor;
import com.master.booster.util.ColorUtils;
import com.master.booster.util.NotificationUtils;
import com.yktools.app.cn5.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知栏管理页面Activity
 */
public class NotificationManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the debug-only messages in this class.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    private ListView notificationList;

    private ExpandableListView expandableList;
    private TextView sizeText;
    private Button deleteAllButton;

    /**
     * True shows the flat list, false the per-app expandable list; set by the radio group and read
     * by updateListVisibility.
     */
    private boolean sortByTime = true;
    /**
     * Created empty in loadNotifications and then replaced by the background result; its size
     * becomes the count shown after cleaning.
     */
    private List<NotificationInfo> notifications;
    /**
     * Per-app groups for the expandable adapter, loaded and replaced together with notifications.
     */
    private List<AppNotificationGroup> appGroups;
    private NotificationAdapter notificationAdapter;
    private NotificationGroupAdapter expandableAdapter;
    private RelativeLayout emptyLayout;
    private RelativeLayout contentLayout;

    /**
     * Exactly one of permissionLayout and notificationContentLayout is visible, chosen by
     * initPermissionState.
     */
    private RelativeLayout permissionLayout;
    private RelativeLayout notificationContentLayout;
    private ProgressBar progressBar;
    /**
     * Created only when listener access is granted, so it stays null otherwise and onDestroy skips
     * unregistering it.
     */
    private NotificationReceiver receiver;

    /**
     * 加载原生广告
     */
    private void loadAd(final RelativeLayout adLayout) {
        // The ad slot comes from the AD_CARD_1 integer resource; the container is changed only if
        // onAdShown fires.
        View nativeAdView = LayoutInflater.from(this).inflate(R.layout.ad_half_screen_layout, null, false);
        NativeAdLoader.getInstance(this).showAd(this, 0, nativeAdView, false, getResources().getInteger(R.integer.AD_CARD_1), new NativeAdLoader.AdLoadCallback() {

            // On failure the container is left as it was, so no ad space appears.
            @Override
            public void onAdFailed(int key, int adType) {
            }

            @Override
            public void onAdShown(int key, View view, int adType) {
                // Clearing first keeps a repeated callback from stacking several ad views in the
                // container.
                adLayout.removeAllViews();
                adLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adLayout.addView(view, layoutParams);
            }
        });
    }

    private void initPermissionState() {
        // Chooses between the permission guide and the notification content by whether the
        // listener is enabled. It runs from onCreate and again from onActivityResult once access
        // is granted, so the receiver and lists are built on whichever run first finds access
        // enabled.
        permissionLayout = (RelativeLayout) findViewById(R.id.notification_permission_layout);
        notificationContentLayout = (RelativeLayout) findViewById(R.id.notification_content_layout);
        ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
        ImageView notificationMore = (ImageView) findViewById(R.id.notification_more);
        backBtn.setOnClickListener(this);
        notificationMore.setOnClickListener(this);
        if (NotificationUtils.isNotificationListenerEnabled(this)) {
            notificationContentLayout.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.GONE);
            // The receiver listens for the NOTIFICATION_POST_ACTION broadcast while the page is
            // alive.
            receiver = new NotificationReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("NOTIFICATION_POST_ACTION");
            registerReceiver(receiver, intentFilter);
            // initListViews must run before loadNotifications, because loading attaches adapters
            // to the list views that initListViews looks up.
            initListViews();
            loadNotifications();
        } else {
            // Without access, the guide layout with its animation is shown instead of the content.
            permissionLayout.setVisibility(View.VISIBLE);
            notificationContentLayout.setVisibility(View.GONE);
            final LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.notification_animation);
            animationView.b();
            animationView.setScale(2);
            Button nextButton = (Button) findViewById(R.id.notification_permission_button);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (animationView.c()) {
                        animationView.e();
                        animationView.d();
                    }
                    // The settings screen reports back through onActivityResult with request code
                    // 100.
                    openNotificationSettings();
                }
            });
        }
    }

    private void openNotificationSettings() {
        // The settings screen is started first with request code 100, and 100 ms later
        // NotificationPermissionActivity is started with the extra permission set to 2, so the
        // guide is launched after the settings screen.
        TaskExecutor.runDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(NotificationManagerActivity.this, NotificationPermissionActivity.class);
                intent.putExtra("permission", 2);
                startActivity(intent);
            }
        }, 100);
        Intent it = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivityForResult(it, 100);
    }

    private void initListViews() {
        // Finds the views, hides the count text and disables delete-all until loading has
        // finished.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        notificationList = (ListView) findViewById(R.id.notification_list);
        expandableList = (ExpandableListView) findViewById(R.id.notification_expandable_list);
        expandableList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        sizeText = (TextView) findViewById(R.id.size_of_notifications);
        sizeText.setVisibility(View.GONE);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        deleteAllButton = (Button) findViewById(R.id.delete_all);
        // Enabled again only by loadNotifications when at least one notification was found.
        deleteAllButton.setEnabled(false);
        deleteAllButton.setOnClickListener(this);
        // Applies the default sortByTime of true, so the flat list shows first.
        updateListVisibility();
        final RadioGroup sortByGroup = (RadioGroup) findViewById(R.id.radio_group);
        sortByGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each change sets sortByTime and swaps the white and dimmed text colours of the
                // two radio buttons; both lists keep their adapters and only visibility changes.
                final RadioButton radioTime = (RadioButton) sortByGroup.findViewById(R.id.orderby_time);
                final RadioButton radioApp = (RadioButton) sortByGroup.findViewById(R.id.orderby_app);
                switch (checkedId) {
                    case R.id.orderby_time:
                        sortByTime = true;
                        radioTime.setTextColor(getResources().getColor(R.color.colorWhite));
                        radioApp.setTextColor(getResources().getColor(R.color.color_66000000));
                        break;
                    case R.id.orderby_app:
                        sortByTime = false;
                        radioApp.setTextColor(getResources().getColor(R.color.colorWhite));
                        radioTime.setTextColor(getResources().getColor(R.color.color_66000000));
                        break;
                }
                updateListVisibility();
            }
        });
    }

    private void updateListVisibility() {
        // Shows exactly one list according to sortByTime and leaves the data of both untouched.
        // The receiver also calls this on each posted notification, which re-toggles visibility
        // only and does not reload data.
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "initListView");
        }
        if (sortByTime) {
            notificationList.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
        } else {
            expandableList.setVisibility(View.VISIBLE);
            notificationList.setVisibility(View.GONE);
        }
    }

    private void loadNotifications() {
        // Empty lists and adapters are attached first, so both views have valid adapters while the
        // background load runs.
        notifications = new ArrayList<>();
        appGroups = new ArrayList<>();
        notificationAdapter = new NotificationAdapter(this);
        notificationList.setAdapter(notificationAdapter);
        notificationAdapter.notifyDataSetChanged();
        expandableAdapter = new NotificationGroupAdapter(this);
        expandableList.setAdapter(expandableAdapter);
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Both fields are reassigned on the background thread and then read only inside
                // the runnable posted to the main thread after that.
                appGroups = NotificationUtils.getInstance(NotificationManagerActivity.this).getNotificationGroups(NotificationManagerActivity.this);
                notifications = NotificationUtils.getInstance(NotificationManagerActivity.this).getNotifications(NotificationManagerActivity.this);
                TaskExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notificationAdapter.setData(notifications);
                        expandableAdapter.setData(appGroups);
                        progressBar.setVisibility(View.GONE);
                        // The count goes into the sizeofnotifications format as a string and the
                        // result is parsed as HTML; for example, 3 notifications fill the
                        // placeholder with "3".
                        String str = String.format(getString(R.string.sizeofnotifications), "" + notifications.size());
                        sizeText.setText(Html.fromHtml(str));
                        sizeText.setVisibility(View.VISIBLE);
                        updateListVisibility();
                        // An empty result shows emptyLayout with delete-all disabled; any result
                        // with entries shows contentLayout with delete-all enabled.
                        if (notifications.size() == 0) {
                            deleteAllButton.setEnabled(false);
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        } else {
                            deleteAllButton.setEnabled(true);
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    private void cleanNotifications() {
        // The count is read before clear(), otherwise the finish message would always show 0.
        int size = notifications.size();
        notifications.clear();
        appGroups.clear();
        // Empties both adapters so the lists show nothing behind the finish layout.
        if (notificationAdapter != null) {
            notificationAdapter.setData(notifications);
        }
        if (expandableAdapter != null) {
            expandableAdapter.setData(appGroups);
        }
        deleteAllButton.setEnabled(false);
        // Both the empty and content layouts are hidden, because the finish layout replaces them.
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        ImageView notificationMore = (ImageView) findViewById(R.id.notification_more);
        notificationMore.setVisibility(View.GONE);
        RelativeLayout cleanFinishLayout = (RelativeLayout) findViewById(R.id.notification_clean_finish_layout);
        cleanFinishLayout.setVisibility(View.VISIBLE);
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad_container);
        loadAd(adLayout);
        TextView deletedText = (TextView) findViewById(R.id.notifications_have_been_deleted);
        // The saved count fills the deleted message; for example, clearing 5 notifications puts
        // "5" into the format.
        deletedText.setText(String.format(getResources().getString(R.string.notifications_have_been_deleted), "" + size));
        StatsUtils.report(this);
    }

    @Override
    public void finish() {
        // Uses the left-enter and right-exit animations, the reverse of the slide used by
        // startActivity.
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the listener settings screen. If access is now enabled, the page
        // reports stats and rebuilds through initPermissionState; otherwise a toast is shown and
        // the guide stays.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (DebugConfig.DEBUG) {
                Log.d(TAG, "onActivityResult isNotificationListenerEnabled:" + NotificationUtils.isNotificationListenerEnabled(this));
            }
            if (NotificationUtils.isNotificationListenerEnabled(this)) {
                StatsUtils.report(this);
                initPermissionState();
            } else {
                Toast.makeText(this, "Request permisson failure", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the page, the more icon opens the white-list page, and delete-all starts the
        // clean.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.notification_more:
                startActivity(new Intent(this, NotificationWhiteListActivity.class));
                break;
            case R.id.delete_all:
                // Delete-all hides the content and the more icon, shows the clean layout and asks
                // CleanManager to clean. The lists are cleared only when the clean animation ends.
                final RelativeLayout cleanLayout = (RelativeLayout) findViewById(R.id.notification_clean_layout);
                notificationContentLayout.setVisibility(View.GONE);
                ImageView notificationMore = (ImageView) findViewById(R.id.notification_more);
                notificationMore.setVisibility(View.GONE);
                cleanLayout.setVisibility(View.VISIBLE);
                CleanManager.getInstance(this).cleanAll();
                StatsUtils.report(this);
                final LottieAnimationView cleanAnimation = (LottieAnimationView) findViewById(R.id.notification_clean_animation);
                cleanAnimation.b();
                cleanAnimation.a(new android.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(android.animation.Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(android.animation.Animator animator) {
                        if (DebugConfig.DEBUG) {
                            Log.d(TAG, "onAnimationEnd");
                        }
                        // The animation can end after the user has left the page, so UI updates
                        // are skipped on a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        cleanLayout.setVisibility(View.GONE);
                        // Restores the content container that was hidden when the clean began,
                        // before cleanNotifications switches to the finish layout.
                        notificationContentLayout.setVisibility(View.VISIBLE);
                        cleanNotifications();
                    }

                    @Override
                    public void onAnimationCancel(android.animation.Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(android.animation.Animator animator) {
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manager);
        // setStatusBarColor exists only from Lollipop, so older versions keep the default bar
        // colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_ff00b275)));
        }
        // The rest of the setup depends on listener access, so it is left to initPermissionState.
        initPermissionState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when access was never granted during this page's life, so no receiver was
        // registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Activities started from here, such as the delayed guide and the white list, get the
        // right-enter and left-exit slide; startActivityForResult is not overridden, so the
        // settings screen opens without it.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Registered in initPermissionState for NOTIFICATION_POST_ACTION; on that action it only
     * reapplies list visibility.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (DebugConfig.DEBUG) {
                Log.d(TAG, "action:" + intent.getAction());
            }
            if (intent.getAction().equals("NOTIFICATION_POST_ACTION")) {
                updateListVisibility();
            }
        }
    }
}
