/*
 * Drives NativeAdLoader.showAd on a Robolectric activity with a freshly inflated ad card and
 * checks which callback fires for each ad source. A test can first queue one ad through a static
 * serveNext hook. It then calls showCard, which runs showAd and drains the main looper, and
 * inspects the events list and the view passed to onAdShown. Each recorded string pairs the card
 * key with the ad type, so one comparison checks the outcome, the source that produced it and how
 * many callbacks arrived.
 */
package com.master.booster.ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.j;
import com.yktools.app.cn5.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Robolectric encode and decode bitmaps for real, so the PNG written in
 * the AppLovin test keeps its blue pixels for the getPixel check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdLoaderTest {

    private Activity activity;
    private View card;
    /**
     * Card key read from the AD_CARD_1 integer resource; every expected event string embeds it.
     */
    private int key;
    /**
     * Callback log in arrival order; comparing it to a one-element list also proves that no second
     * callback fired.
     */
    private final List<String> events = new ArrayList<>();
    private View shown;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        key = activity.getResources().getInteger(R.integer.AD_CARD_1);
        // Inflated without a parent, so the card a test inspects is exactly the view that showAd
        // was given.
        card = LayoutInflater.from(activity).inflate(R.layout.ad_card_layout, null, false);
    }

    /** Calls showAd as MeFragment does and lets the main looper answer. */
    private void showCard() {
        NativeAdLoader.getInstance(activity).showAd(activity, 0, card, true, key,
                new NativeAdLoader.AdLoadCallback() {
                    @Override
                    public void onAdFailed(int adkey, int adType) {
                        events.add("failed " + adkey + " " + adType);
                    }

                    @Override
                    public void onAdShown(int adkey, View adTemplate, int adType) {
                        events.add("shown " + adkey + " " + adType);
                        shown = adTemplate;
                    }
                });
        // Drains the main looper so results posted back by the loader have run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNothingServedAppLovinIsAskedAfterAdMobAndTheFailureReachesTheCallback() {
        // With nothing queued for either source, exactly one failure arrives and it carries type
        // 50, the same type the AppLovin test reports, so the reported failure comes from the
        // AppLovin attempt.
        showCard();
        assertEquals(List.of("failed " + key + " 50"), events);
    }

    @Test
    public void anAdMobAdIsShownInTheInflatedAdMobLayout() {
        // An ad queued on the gms side goes into a separate UnifiedNativeAdView rather than the
        // given card and reports type 20; its three strings land in ad_title, ad_desc and
        // ad_button.
        c_2.serveNext(new j("Headline", "Body text", "Install", new ColorDrawable(Color.RED)));
        showCard();
        assertEquals(List.of("shown " + key + " 20"), events);
        assertTrue(shown instanceof UnifiedNativeAdView);
        assertEquals("Headline", ((TextView) shown.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Body text", ((TextView) shown.findViewById(R.id.ad_desc)).getText().toString());
        assertEquals("Install", ((TextView) shown.findViewById(R.id.ad_button)).getText().toString());
        assertNotNull(((ImageView) shown.findViewById(R.id.ad_icon)).getDrawable());
    }

    @Test
    public void anAppLovinAdFillsTheCardAndAClickOpensItsUrl() throws Exception {
        // A 100x100 blue PNG in the cache dir gives the ad a local image file to load through its
        // file URI.
        File image = new File(activity.getCacheDir(), "ad.png");
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppLovinSdk.serveNext(new AppLovinNativeAd("Title", "Description", "file://" + image.getPath(),
                "https://img.example/icon.png", "Open", "https://ad.example/landing"));
        showCard();

        assertEquals(List.of("shown " + key + " 50"), events);
        // For this source the card itself is filled and handed back, unlike in the gms case above.
        assertEquals(card, shown);
        assertEquals("Title", ((TextView) card.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Description", ((TextView) card.findViewById(R.id.ad_desc)).getText().toString());
        assertEquals("Open", ((TextView) card.findViewById(R.id.ad_button)).getText().toString());
        Bitmap loaded = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.ad_image)).getDrawable()).getBitmap();
        // The centre pixel at (50, 50) being blue shows that the image file was decoded into
        // ad_image.
        assertEquals(Color.BLUE, loaded.getPixel(50, 50));

        // A click on the card starts an ACTION_VIEW intent whose data is the last serveNext
        // argument.
        card.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://ad.example/landing", opened.getDataString());
    }
}
