/*
 * Keeps one shared NativeAdCache holding per-adkey maps of loaded native ads and their load times.
 * The first getInstance call fixes the stored Context, and later calls return that same object and
 * ignore their argument. cacheNativeAd keeps the AppLovin ad map and its loadTimes map in step for
 * each adkey.
 */
package com.master.booster.ad.cache;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.formats.j;

import java.util.HashMap;
import java.util.Map;

public class NativeAdCache {

    private static final String TAG = NativeAdCache.class.getSimpleName();

    private Map<Integer, Long> fbLoadTimes = new HashMap<>();

    private Map<Integer, com.google.android.gms.ads.formats.b_2> admobAds = new HashMap<>();
    private Map<Integer, Long> admobLoadTimes = new HashMap<>();
    private Map<Integer, j> admobNativeAds = new HashMap<>();

    private Map<Integer, Long> applovinLoadTimes = new HashMap<>();

    private Map<Integer, Long> nativeLoadTimes = new HashMap<>();

    private Map<Integer, Long> unifiedLoadTimes = new HashMap<>();

    private Map<Integer, f> admobAdViews = new HashMap<>();
    private Map<Integer, Long> viewLoadTimes = new HashMap<>();

    private Map<Integer, AppLovinNativeAd> applovinAds = new HashMap<>();
    private Map<Integer, Long> loadTimes = new HashMap<>();


    private static NativeAdCache instance;

    private Context context;

    private NativeAdCache(Context context) {
        this.context = context;
    }

    public static NativeAdCache getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdCache(context);
        }
        return instance;
    }

    /**
     * A non-null ad is stored with the current wall-clock time and replaces any earlier entry for
     * that adkey. Null drops both the ad and its time, so the two maps never disagree on which
     * keys they hold.
     */
    public void cacheNativeAd(int adkey, AppLovinNativeAd appLovinNativeAd) {
        if (appLovinNativeAd != null) {
            this.applovinAds.put(adkey, appLovinNativeAd);
            this.loadTimes.put(adkey, System.currentTimeMillis());
        } else {
            if (this.applovinAds.containsKey(adkey)) {
                this.applovinAds.remove(adkey);
            }
            if (this.loadTimes.containsKey(adkey)) {
                this.loadTimes.remove(adkey);
            }
        }
    }
}
