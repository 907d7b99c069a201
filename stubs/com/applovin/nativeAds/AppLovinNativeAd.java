/*
 * Stand-in for an AppLovin native ad: its texts, image addresses and click address. Tests build
 * one to serve; launchClickTarget opens the click address with a VIEW intent.
 */
package com.applovin.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppLovinNativeAd {

    private final String title;
    private final String descriptionText;
    private final String imageUrl;
    private final String iconUrl;
    private final String ctaText;
    private final String clickUrl;

    public AppLovinNativeAd(String title, String descriptionText, String imageUrl, String iconUrl,
                            String ctaText, String clickUrl) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.ctaText = ctaText;
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void launchClickTarget(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
