/*
 * Fills a caller's ad views for an ad slot by trying vendors in the order AdOrderConfig gives, and
 * falls back to the next vendor when one fails. showAd records the callback for the adkey and
 * starts with the first code. requestAdByType sends code 20 to the AdMob path and 50 to the
 * AppLovin path, and other codes do nothing. Each failure handler asks AdOrderConfig for the next
 * code and stops once the failing vendor is last in the order. The shared instance holds one
 * Context, replaced by every showAd call, and a callback map keyed by adkey, so two showAd calls
 * with the same adkey share the later callback.
 */
package com.master.booster.ad.cache;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.c_2;
import com.a.a.g.e;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.j;
import com.google.android.gms.ads.l;
import com.master.booster.ad.cache.config.AdTypeConfig;
import com.master.booster.config.DebugConfig;
import com.master.booster.task.TaskExecutor;
import com.master.booster.util.DimenUtils;
import com.yktools.app.cn5.booster.R;

import java.util.HashMap;
import java.util.List;

public class NativeAdLoader {

    private static final String TAG = NativeAdLoader.class.getSimpleName();

    private static NativeAdLoader instance;

    private Context appContext;

    /**
     * Holds one callback per adkey; showAd overwrites the entry, and nothing in this class removes
     * it.
     */
    private HashMap<Integer, AdLoadCallback> listeners = new HashMap<>();

    private NativeAdLoader(Context context) {
        this.appContext = context;
    }

    /**
     * Only the first call builds the instance from its context; showAd later replaces appContext
     * with its own argument.
     */
    public static NativeAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdLoader(context);
        }
        return instance;
    }

    /**
     * Loads AppLovin native ads and binds the first one into adContainer, which must contain
     * ad_title, ad_desc, ad_button, ad_image and ad_icon. The isCard flag is only passed on to the
     * fallback request.
     */
    private void displayApplovinAd(int radius, View adContainer, boolean isCard, int adkey) {
        if (DebugConfig.DEBUG) {
            Log.d(getTag(), "displayApplovinAd adkey:" + adkey);
        }
        TextView title = adContainer.findViewById(R.id.ad_title);
        TextView desc = adContainer.findViewById(R.id.ad_desc);
        Button button = adContainer.findViewById(R.id.ad_button);
        ImageView image = adContainer.findViewById(R.id.ad_image);
        ImageView icon = adContainer.findViewById(R.id.ad_icon);
        icon.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        // Asks the AppLovin service for two ads; only the first entry of the delivered list is
        // cached and shown.
        AppLovinSdk.getInstance(appContext)
                .getNativeAdService()
                .loadNativeAds(2, new AppLovinNativeAdLoadListener() {
                    @Override
                    public void onNativeAdsFailedToLoad(final int errorCode) {
                        if (DebugConfig.DEBUG) {
                            Log.d(getTag(), "onNativeAdsFailedToLoad errorCode:" + errorCode);
                        }
                        TaskExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {

                                // Worked fallback: with order {20, 50}, AppLovin is last, so
                                // getNextAdType returns 0, isShowSelfAd is true and no further
                                // request is made. With {50, 20}, the next code is 20 and AdMob is
                                // tried.
                                int nextType = AdOrderConfig.getNextAdType(appContext, adkey, 50);
                                if (!AdOrderConfig.isShowSelfAd(appContext, adkey, 50)) {
                                    requestAdByType(radius, adContainer, isCard, adkey, nextType);
                                }

                                if (DebugConfig.DEBUG) {
                                    Log.e(getTag(), "adkey: " + adkey + ",Applovin ERROR CODE: " + errorCode);
                                }
                                // onAdFailed fires even after a fallback request has just started,
                                // so a callback may see a failure followed by onAdShown from the
                                // next vendor.
                                if (listeners.containsKey(adkey)) {
                                    listeners.get(adkey).onAdFailed(adkey, 50);
                                }
                            }
                        });
                    }

                    @Override
                    public void onNativeAdsLoaded(final List<AppLovinNativeAd> list) {
                        if (DebugConfig.DEBUG) {
                            Log.d(getTag(), "onNativeAdsLoaded");
                        }
                        TaskExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                AppLovinNativeAd ad = list.get(0);
                                // The ad is cached before the Activity check, so it is stored even
                                // when the views end up unfilled.
                                NativeAdCache.getInstance(appContext).cacheNativeAd(adkey, ad);
                                title.setText(ad.getTitle());
                                desc.setText(ad.getDescriptionText());
                                // Skips image loading, click wiring and the onAdShown call when
                                // the context is a destroyed or finishing Activity; a non-Activity
                                // context always passes. Title and description have already been
                                // set by this point.
                                if (appContext != null
                                        && (!(appContext instanceof Activity) || !((Activity) appContext).isDestroyed())
                                        && (!(appContext instanceof Activity) || !((Activity) appContext).isFinishing())) {
                                    // Rounds only the top corners of the main image, using radius
                                    // converted from dp to pixels.
                                    e options =
                                            e.a(new CornerTransform(DimenUtils.dpToPx(appContext, radius), 0, CornerTransform.Corner.TOP));
                                    c_2.a(image).a(ad.getImageUrl()).a(options).a(image);
                                    c_2.a(icon).a(ad.getIconUrl()).a(icon);
                                    button.setText(ad.getCtaText());
                                    // Both the whole container and the button open the ad's click
                                    // target.
                                    adContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ad.launchClickTarget(appContext);
                                        }
                                    });
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ad.launchClickTarget(appContext);
                                        }
                                    });

                                    if (listeners.containsKey(adkey)) {
                                        listeners.get(adkey).onAdShown(adkey, adContainer, 50);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    // Vendor codes: 20 loads an AdMob ad, 50 an AppLovin ad.
    private void requestAdByType(int radius, View adContainer, boolean isCard, int adkey, int adVendor) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "requestAdWithReserved =====adkey:" + adkey + ",type:" + adVendor);
        }
        // Codes such as 10, 30 or 40 match no case, so the chain stops here without notifying the
        // callback.
        switch (adVendor) {
            case 20:
                // An AdMob request for an adkey beyond AdTypeConfig.adTypes.length ends here
                // without trying another vendor or calling the callback.
                if (adkey > AdTypeConfig.adTypes.length) {
                    return;
                }

                loadAdmobAd(radius, adContainer, isCard, adkey);
                break;
            case 50:
                displayApplovinAd(radius, adContainer, isCard, adkey);
                break;
        }
    }

    /**
     * Binds the headline, body, call-to-action text, icon and media into the inflated adView and
     * registers each view with it before setNativeAd. The icon is hidden when the ad has no
     * drawable. The callback receives adView, not adContainer, so attaching it to the screen is
     * left to the callback.
     */
    private void populateAdmobView(UnifiedNativeAdView adView, j unifiedNativeAd, View adContainer, int adkey) {
        TextView titleView = adView.findViewById(R.id.ad_title);
        titleView.setText(unifiedNativeAd.a());
        adView.setHeadlineView(titleView);
        TextView bodyView = adView.findViewById(R.id.ad_desc);
        bodyView.setText(unifiedNativeAd.c());
        adView.setBodyView(bodyView);
        Button button = adView.findViewById(R.id.ad_button);
        button.setText(unifiedNativeAd.e());
        adView.setStoreView(button);
        ImageView icon = adView.findViewById(R.id.ad_icon);
        if (unifiedNativeAd.d() != null && unifiedNativeAd.d().a() != null) {
            icon.setImageDrawable(unifiedNativeAd.d().a());
            adView.setIconView(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        MediaView mediaView = adView.findViewById(R.id.ad_image);
        adView.setMediaView(mediaView);
        adView.setImageView(mediaView);
        adView.setNativeAd(unifiedNativeAd);
        if (listeners.containsKey(adkey)) {
            listeners.get(adkey).onAdShown(adkey, adView, 20);
        }

    }

    private void loadAdmobAd(int radius, View view, boolean isCard, int adkey) {
        l videoOptions = new l.a_2()
                .a(false)
                .a();

        com.google.android.gms.ads.formats.c adOptions = new com.google.android.gms.ads.formats.c.a_2()
                .a(videoOptions)
                .a();

        // The unit id comes from getAdmobId, which is indexed by adkey minus one and returns null
        // outside admobIds.
        com.google.android.gms.ads.c_2 adLoader = new com.google.android.gms.ads.c_2.a_2(appContext, AdOrderConfig.getAdmobId(appContext, adkey))
                .a(new j.a_2() {
                    @Override
                    public void a(j unifiedNativeAd) {
                        // isCard selects the card layout; otherwise the half-screen layout is
                        // inflated, without a parent.
                        int layoutId = isCard ? R.layout.admob_ad_card_layout : R.layout.admob_ad_half_screen_layout;
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(appContext).inflate(layoutId, null, false);
                        populateAdmobView(adView, unifiedNativeAd, view, adkey);
                    }
                })
                .a(adOptions)
                .a(new com.google.android.gms.ads.b_2() {
                    @Override
                    public void a() {
                        super.a();
                        if (DebugConfig.DEBUG) {
                            Log.d(getTag(), "admob onAdLoaded adkey:" + adkey);
                        }
                    }

                    @Override
                    public void a(int i) {
                        super.a(i);
                        if (DebugConfig.DEBUG) {
                            Log.d(getTag(), "admob onAdFailedToLoad adkey:" + adkey + ",i:" + i);
                        }
                        // a(int) takes the same fallback path as the AppLovin failure handler: the
                        // next code in the order is requested unless 20 is last. Unlike that
                        // handler, it calls no onAdFailed.
                        int nextType = AdOrderConfig.getNextAdType(appContext, adkey, 20);
                        if (!AdOrderConfig.isShowSelfAd(appContext, adkey, 20)) {
                            requestAdByType(radius, view, isCard, adkey, nextType);
                        }

                        if (DebugConfig.DEBUG) {
                            Log.d(getTag(), "=================onAdFailedToLoad adkey:" + adkey);
                        }
                    }

                    @Override
                    public void b() {
                        super.b();
                        if (DebugConfig.DEBUG) {
                            Log.d(getTag(), "admob onAdOpened adkey:" + adkey);
                        }

                    }

                    @Override
                    public void e() {
                        super.e();

                    }
                })
                .a();
        com.google.android.gms.ads.d.a_2 builder = new com.google.android.gms.ads.d.a_2();
        if (DebugConfig.DEBUG) {
            builder.b("YOUR_TEST_DEVICE_ID");
        }
        adLoader.a(builder.a());
    }

    /**
     * Starts the vendor chain for adkey. The listener is stored before the request so that the
     * success and failure handlers can find it. getAdOrder always returns at least one code, so
     * reading index 0 stays within the array.
     */
    public void showAd(Context context, int radius, final View view, final boolean isCard, final int adkey, AdLoadCallback listener) {
        this.appContext = context;
        this.listeners.put(adkey, listener);
        Integer[] adorder = AdOrderConfig.getAdOrder(appContext, adkey);
        int firstVendor = adorder[0];
        requestAdByType(radius, view, isCard, adkey, firstVendor);

    }

    /**
     * Static so that the anonymous listener classes above log under the same tag.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * In both methods, adType is the vendor code that produced the event, 20 or 50 in the calls
     * made here.
     */
    public interface AdLoadCallback {
        void onAdFailed(int adkey, int adType);

        void onAdShown(int adkey, View adTemplate, int adType);
    }
}
