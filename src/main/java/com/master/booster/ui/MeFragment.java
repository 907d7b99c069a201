/*
 * Builds the "me" page. It shows how many days have passed since the first start and a total
 * cleaned size, wires five buttons to device status, settings, feedback mail, sharing and about,
 * and loads a native ad card into ad_container. The a(inflater, …) override inflates fragment_me
 * and then calls setupViews, which fills the texts, sets the listeners and starts the ad load.
 */
package com.master.booster.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.f;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.booster.data.SettingsStore;
import com.master.booster.util.SizeUtils;
import com.yktools.app.cn5.booster.R;

public class MeFragment extends f implements View.OnClickListener {
    private static final String logTag = MeFragment.class.getSimpleName();
    private View rootView;

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);

    }

    @Override
    public View a(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me,
                container, false);
        setupViews();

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
     * Ids that are not matched do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            case R.id.my_device_status :
                intent = new Intent(e(), MyDeviceStatusActivity.class);
                a(intent);
                break;
            case R.id.setting_btn :
                intent = new Intent(e(), MenuActivity.class);
                a(intent);
                break;
            case R.id.feedback_btn :
                sendFeedbackEmail();
                break;
            case R.id.share_btn :
                shareApp();
                break;
            case R.id.about_btn :
                intent = new Intent(e(), AboutActivity.class);
                a(intent);
                break;
        }
    }

    /**
     * Both texts pass through Html.fromHtml, so any markup in their string resources is applied
     * rather than shown.
     */
    private void setupViews() {
        TextView beingWithUsForDays = (TextView) rootView.findViewById(R.id.being_with_us_for_days);
        String thanksForBeingWithUs = h().getString(R.string.thanks_for_you_being_with_us);
        long updateTime = SettingsStore.getInstance(e()).getFirstStartTime();
        long deltaTime = System.currentTimeMillis() - updateTime;
        // Whole days since the first start plus one, so the first day shows 1; for example, 36
        // hours is 129,600,000 ms, giving 1 + 1 = 2. The word "days" is appended in English
        // whatever the locale.
        int days = (int)(deltaTime / (1000 * 60 * 60 * 24)) + 1;
        String beingWithUsTxt = String.format(thanksForBeingWithUs, days + " days");
        beingWithUsForDays.setText(Html.fromHtml(beingWithUsTxt));

        TextView weHaveHelpedSaveSpace = (TextView) rootView.findViewById(R.id.we_have_helped_save_space);
        String weHaveHelpedSaved = h().getString(R.string.we_have_helped_save_for);
        long totalSize = SettingsStore.getInstance(e()).getTotalCleanedSize();
        // A stored total of zero is replaced by a value from 10000 to 19999, which is saved back
        // so that later visits show the same figure.
        if (totalSize == 0) {
            totalSize = (long)(Math.random() * 10000 + 10000);
            SettingsStore.getInstance(e()).setTotalCleanedSize(totalSize);
        }
        String totalSaveSizeTxt = String.format(weHaveHelpedSaved, SizeUtils.formatSize(totalSize));
        weHaveHelpedSaveSpace.setText(Html.fromHtml(totalSaveSizeTxt));

        rootView.findViewById(R.id.my_device_status).setOnClickListener(this);
        rootView.findViewById(R.id.setting_btn).setOnClickListener(this);
        rootView.findViewById(R.id.feedback_btn).setOnClickListener(this);
        rootView.findViewById(R.id.share_btn).setOnClickListener(this);
        rootView.findViewById(R.id.about_btn).setOnClickListener(this);

        RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.ad_container);
        // Starts the ad load after the listeners are bound, so the buttons work whether or not an
        // ad arrives.
        loadAdCard(container);
    }

    /**
     * The share text is share_content filled with the package name from g() and offered through a
     * chooser.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String content = h().getString(R.string.share_content);
        content = String.format(content, g().getPackageName());
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);

        // 设置弹出框标题
        a(Intent.createChooser(shareIntent, "分享")); // 自定义选择框的标题
    }

    //使用邮件意图
    private void sendFeedbackEmail(){

        Intent intent = new Intent(Intent.ACTION_SENDTO); // 启动邮件发送，只有邮箱能响应
        intent.setData(Uri.parse("mailto:feedback@mail.example")); // 接收方的邮箱
        intent.putExtra(Intent.EXTRA_SUBJECT, "这是标题"); // 主题
        intent.putExtra(Intent.EXTRA_TEXT, "这是内容");   // 内容
        // If no app can handle the mailto intent, the ActivityNotFoundException is only printed,
        // so the tap has no visible effect.
        try {
            a(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates a detached ad_card_layout and passes it to NativeAdLoader with the AD_CARD_1
     * integer. On failure the container is left as the layout set it.
     */
    private void loadAdCard(final RelativeLayout container) {
        View nativeView = LayoutInflater.from(e()).inflate(R.layout.ad_card_layout, null, false);
        com.master.booster.ad.cache.NativeAdLoader.getInstance(e()).showAd(e(), 0, nativeView,
                true, h().getInteger(R.integer.AD_CARD_1),
                new com.master.booster.ad.cache.NativeAdLoader.AdLoadCallback() {
                    @Override
                    public void onAdFailed(int key, int adType) {
                    }

                    @Override
                    public void onAdShown(int key, View view, int adType) {
                        // The container is emptied first so that a repeated callback does not
                        // stack cards; the card is then shown at wrap-content size, centered
                        // horizontally.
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
