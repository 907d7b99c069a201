/*
 * Stand-in for the AppLovin SDK (the ad service is not rebuilt here). Its native ad service has
 * no ads of its own: a load answers on the main thread through onNativeAdsFailedToLoad with a
 * no-fill code, unless a test has handed it an ad with serveNext.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

import java.util.Collections;

public class AppLovinSdk {

    public static final int NO_FILL = 204;

    private static final AppLovinSdk instance = new AppLovinSdk();

    private static AppLovinNativeAd nextAd;

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    /**
     * For tests: the next load answers with this ad. The app never calls it.
     */
    public static void serveNext(AppLovinNativeAd ad) {
        nextAd = ad;
    }

    public NativeAdService getNativeAdService() {
        return new NativeAdService();
    }

    public static class NativeAdService {

        public void loadNativeAds(int count, final AppLovinNativeAdLoadListener listener) {
            final AppLovinNativeAd ad = nextAd;
            nextAd = null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (ad == null) {
                        listener.onNativeAdsFailedToLoad(NO_FILL);
                    } else {
                        listener.onNativeAdsLoaded(Collections.singletonList(ad));
                    }
                }
            });
        }
    }
}
