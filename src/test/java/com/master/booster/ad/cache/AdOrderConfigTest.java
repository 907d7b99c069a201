/*
 * Pins down AdOrderConfig's reading of an order string, as the tests assert it. Each two-digit
 * pair is a type, and pairs not ending in zero are dropped. getNextAdType returns the type after
 * the current one, or 0 after the last. isShowSelfAd is true only for the last. A type missing
 * from the order counts as the first. When nothing usable is left, a fallback order applies.
 */
package com.master.booster.ad.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.yktools.app.cn5.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdOrderConfigTest {

    /**
     * The fallback the odd-length and all-dropped cases must return.
     */
    private static final Integer[] BUILT_IN = {20, 30, 10, 40};

    /** A context whose ad_show_order_id_1 string holds the given order. */
    private static Context withOrder(final String order) {
        // Each call builds a fresh context, so each assertion below uses its own unshared
        // resources.
        final Context app = RuntimeEnvironment.getApplication();
        final Resources base = app.getResources();
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Only this string id is replaced, and every other id goes to the app's real
                // resources.
                return id == R.string.ad_show_order_id_1 ? order : base.getString(id);
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void theAppsOrderAsksAdMobThenAppLovinAndEndsThere() {
        Context context = RuntimeEnvironment.getApplication();
        int key = context.getResources().getInteger(R.integer.AD_CARD_1);
        // The app's own order for the AD_CARD_1 key is 20 then 50.
        assertArrayEquals(new Integer[]{20, 50}, AdOrderConfig.getAdOrder(context, key));
        assertEquals(50, AdOrderConfig.getNextAdType(context, key, 20));
        assertFalse(AdOrderConfig.isShowSelfAd(context, key, 20));
        // 50 is last, so the next type is 0 and isShowSelfAd turns true.
        assertEquals(0, AdOrderConfig.getNextAdType(context, key, 50));
        assertTrue(AdOrderConfig.isShowSelfAd(context, key, 50));
    }

    @Test
    public void pairsNotEndingInZeroAreDroppedAndAnUnknownVendorCountsAsFirst() {
        // "202110" splits into 20, 21 and 10, and 21 is dropped for not ending in zero.
        assertArrayEquals(new Integer[]{20, 10}, AdOrderConfig.getAdOrder(withOrder("202110"), 1));
        assertEquals(0, AdOrderConfig.getNextAdType(withOrder("202110"), 1, 10));
        assertTrue(AdOrderConfig.isShowSelfAd(withOrder("202110"), 1, 10));
        Context context = withOrder("20301050");
        assertEquals(10, AdOrderConfig.getNextAdType(context, 1, 30));
        // 60 isn't in 20, 30, 10, 50, so it is treated as 20 and the next type is 30.
        assertEquals(30, AdOrderConfig.getNextAdType(context, 1, 60));
        assertFalse(AdOrderConfig.isShowSelfAd(context, 1, 60));
    }

    @Test
    public void anEmptyOrOddLengthOrderFallsBackToTheBuiltInOrder() {
        // "205" has odd length, so the fallback order is returned.
        assertArrayEquals(BUILT_IN, AdOrderConfig.getAdOrder(withOrder("205"), 1));
        // The only pair, 21, is dropped, which leaves nothing and gives the fallback.
        assertArrayEquals(BUILT_IN, AdOrderConfig.getAdOrder(withOrder("21"), 1));
        // An empty string is expected to give 20, 30, 10, 50, which differs from BUILT_IN in its
        // last entry.
        assertArrayEquals(new Integer[]{20, 30, 10, 50}, AdOrderConfig.getAdOrder(withOrder(""), 1));
    }
}
