/*
 * Builds the tools page. It has two buttons that open the notification manager and app manager
 * screens, and it loads the same kind of native ad card into ad_container. The a(inflater, …)
 * override inflates fragment_tools and then calls initViews, which binds both buttons and starts
 * the ad load.
 */
package com.master.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.f;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yktools.app.cn5.booster.R;

public class ToolsFragment extends f implements View.OnClickListener {
    private static final String logTag = ToolsFragment.class.getSimpleName();

    private View rootView;

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tools,
                container, false);

        initViews();

        return rootView;
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void x() {
        super.x();
    }

    /**
     * Any id other than the two tool buttons does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            case R.id.notification_clean_btn:
                intent = new Intent(e(), NotificationManagerActivity.class);
                a(intent);
                break;
            case R.id.app_manager_btn:
                intent = new Intent(e(), AppManagerActivity.class);
                a(intent);
                break;
        }
    }

    /**
     * Both buttons are cast to LinearLayout, so a different view type under those ids in
     * fragment_tools would throw ClassCastException.
     */
    private void initViews() {
        LinearLayout notificationBtn = (LinearLayout) rootView.findViewById(R.id.notification_clean_btn);
        LinearLayout appManagerBtn = (LinearLayout) rootView.findViewById(R.id.app_manager_btn);
        notificationBtn.setOnClickListener(this);
        appManagerBtn.setOnClickListener(this);
        RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.ad_container);
        loadAdCard(container);
    }

    private void loadAdCard(final RelativeLayout container) {
        // The log line is written only when DebugConfig.DEBUG is set.
        if (com.master.booster.config.DebugConfig.DEBUG) {
            Log.d(logTag, "showAD");
        }
        View nativeView = LayoutInflater.from(e()).inflate(R.layout.ad_card_layout, null, false);
        com.master.booster.ad.cache.NativeAdLoader.getInstance(e()).showAd(e(), 0, nativeView,
                true, h().getInteger(R.integer.AD_CARD_1),
                new com.master.booster.ad.cache.NativeAdLoader.AdLoadCallback() {
                    @Override
                    public void onAdFailed(int key, int adType) {
                    }

                    @Override
                    public void onAdShown(int key, View view, int adType) {
                        // Clearing the container first keeps only one card shown if the callback
                        // fires again.
                        container.removeAllViews();
                        container.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        container.addView(view, params);
                    }
                });
    }
}
