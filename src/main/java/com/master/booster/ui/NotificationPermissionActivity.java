/*
 * Guide screen started by NotificationManagerActivity 100 ms after the notification-listener
 * settings open; onCreate sets its layout and then calls playAnimation on its Lottie view.
 */
package com.master.booster.ui;

import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.yktools.app.cn5.booster.R;

/**
 * 通知栏管理页面没有添加通知栏权限时引导用户设置权限
 */
public class NotificationPermissionActivity extends BaseActivity {


    private void playAnimation() {
        LottieAnimationView animationView = findViewById(R.id.permission_animation);
        animationView.b();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_permission);
        playAnimation();
    }
}
