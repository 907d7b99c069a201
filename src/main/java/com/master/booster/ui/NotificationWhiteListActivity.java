/*
 * Lists apps for the notification white list. onCreate tints the status bar, stores the
 * PackageManager and finds the views, then loadApps fetches the app list off the main thread. The
 * list is handed to the adapter on the main thread and the progress bar is hidden. packageManager
 * must be set before loadApps, because the background call passes it on.
 */
package com.master.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.master.booster.adapter.AppListAdapter;
import com.master.booster.model.AppInfo;
import com.master.booster.task.TaskExecutor;
import com.master.booster.util.ColorUtils;
import com.master.booster.util.NotificationUtils;
import com.yktools.app.cn5.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知栏管理白名单列表页面
 */
public class NotificationWhiteListActivity extends BaseActivity implements View.OnClickListener {

    private ListView appList;
    private ProgressBar progressBar;
    private PackageManager packageManager;
    private AppListAdapter whiteListAdapter;
    private ImageView backButton;

    /**
     * Starts as an empty list, so the field is never null before the background load replaces it.
     */
    private List<AppInfo> apps = new ArrayList<>();
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        appList = (ListView) findViewById(R.id.notification_white_list);
    }
    private void loadApps() {
        // The adapter is attached empty first, so the list has an adapter while apps load.
        whiteListAdapter = new AppListAdapter(this);
        appList.setAdapter(whiteListAdapter);
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                apps = NotificationUtils.getInstance(NotificationWhiteListActivity.this).getAppList(NotificationWhiteListActivity.this,packageManager,true);
                TaskExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, because the progress bar and adapter are views
                        // and must be changed there.
                        progressBar.setVisibility(View.GONE);
                        whiteListAdapter.setData(  apps );
                    }
                });
            }
        });

    }
    @Override
    public void finish() {
        // Uses the left-enter and right-exit slide, the reverse of startActivity's animation.
        super.finish();
        overridePendingTransition( R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_white_list);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor( ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF3D60E7)) );
        }
        // Fetched before loadApps starts, since the background call passes it to getAppList.
        packageManager = getPackageManager();
        initViews();
        loadApps();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition( R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
