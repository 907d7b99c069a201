/*
 * Reads a per-slot vendor order from string resources and reports where a given vendor sits in
 * that order. getAdOrderId fetches the raw digit string for an adkey, getAdOrder turns it into
 * two-digit vendor codes through parseAdOrder, and getNextAdType and isShowSelfAd walk the
 * resulting array to pick the fallback vendor or to detect the last one. getAdmobId maps an adkey
 * onto the shared static admobIds list, which must be filled before any lookup returns a value.
 */
package com.master.booster.ad.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.master.booster.config.DebugConfig;

import java.util.ArrayList;

public class AdOrderConfig {
    private static final String TAG = AdOrderConfig.class.getSimpleName();

    public static ArrayList<String> fbAdIds = new ArrayList<>();
    /**
     * Indexed by adkey minus one, because getAdmobId subtracts one before reading it, so position
     * 0 serves adkey 1.
     */
    public static ArrayList<String> admobIds = new ArrayList<>();
    public static ArrayList<String> applovinIds = new ArrayList<>();
    public static ArrayList<String> unityIds = new ArrayList<>();
    public static ArrayList<String> mopubIds = new ArrayList<>();


    public static ArrayList<Integer> adKeys = new ArrayList<>();

    public static String clickRateIdPrefix = "fb_ad_click_rate_id_";

    /**
     * Returns the vendor after adVendor in the slot's order, or 0 when adVendor is last. A vendor
     * absent from the order counts as position 0, so with {20, 30, 10, 50} vendor 40 yields 30,
     * vendor 30 yields 10 and vendor 50 yields 0.
     */
    public static int getNextAdType(Context context, int adKey, int adVendor) {
        int currentPosition = 0;
        Integer[] adOrder = getAdOrder(context, adKey);
        for (int i = 0; i < adOrder.length; i++) {
            if (adOrder[i] == adVendor) {
                currentPosition = i;
                break;
            }
        }
        int nextVendor = 0;
        if (currentPosition != adOrder.length - 1) {
            nextVendor = adOrder[currentPosition + 1];
        }
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "==============adkey:" + adKey + ",adType:" + nextVendor + "adorder.length:" + adOrder.length + "index:" + currentPosition);
        }
        return nextVendor;
    }

    /**
     * Returns null when adkey is 0, negative or beyond the list; adkey 3 reads admobIds.get(2).
     */
    public static String getAdmobId(Context context, int adkey) {
        String admobId = null;
        adkey = adkey - 1;
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "adkey:" + adkey + ",admobids.size:" + admobIds.size());
        }

        if (adkey >= 0 && adkey < admobIds.size()) {
            if (DebugConfig.DEBUG) {
                Log.d(TAG, "adkey:" + adkey + ",locale admobId:" + admobIds.get(adkey));
            }
            admobId = admobIds.get(adkey);
        }
        return admobId;
    }

    // Splits the order string into two-digit vendor codes; only codes ending in 0 are kept.
    private static Integer[] parseAdOrder(String adorder) {
        // Each two-character pair fills one slot, so "20301050" becomes {20, 30, 10, 50}. A pair
        // that does not end in 0 is dropped, so "202110" becomes {20, 10}.
        int slotCount = adorder.length() / 2;
        ArrayList<Integer> kept = new ArrayList<>();
        for (int i = 0; i < slotCount; i++) {
            String addapVendor = null;
            // The last slot reads to the end of the string; for the even lengths getAdOrder passes
            // in, that is the same two characters as the other branch.
            if (i < slotCount - 1) {
                addapVendor = adorder.substring(i * 2, i * 2 + 2);
            } else {
                addapVendor = adorder.substring(i * 2, adorder.length());
            }
            // Pairs containing non-digits are skipped, so parseInt only ever sees digits.
            if (!TextUtils.isEmpty(addapVendor) && TextUtils.isDigitsOnly(addapVendor)) {
                if (addapVendor.endsWith("0")) {
                    kept.add(Integer.parseInt(addapVendor));
                }
            }
        }

        return kept.toArray(new Integer[kept.size()]);
    }

    /**
     * 通过广告位adid获取广告平台获取广告的先后顺序
     */
    public static String getAdOrderId(Context context, int adkey) {
        String adOrderByid = "";
        // The resource name is built from the adkey, so adkey 3 reads the string
        // ad_show_order_id_3 from this package.
        int id = context.getResources().getIdentifier("ad_show_order_id_" + adkey, "string", context.getPackageName());
        String localeAdOrderByid = context.getResources().getString(id);
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "===========adkey:" + adkey + ",localeAdOrderByid:" + localeAdOrderByid);
        }
        // An empty resource falls back to "20301050", which parses to {20, 30, 10, 50}.
        if (!TextUtils.isEmpty(localeAdOrderByid)) {
            adOrderByid = localeAdOrderByid;
        } else {
            adOrderByid = "20301050";
        }
        return adOrderByid;
    }

    /**
     * 判断广告位是否是要显示自身广告
     */
    public static boolean isShowSelfAd(Context context, int adkey, int adVendor) {

        if (DebugConfig.DEBUG) {
            Log.d(TAG, "================getIsShowSelfAd adType:" + adVendor);
        }
        int currentPosition = 0;
        Integer[] adOrder = getAdOrder(context, adkey);
        for (int i = 0; i < adOrder.length; i++) {
            if (adOrder[i] == adVendor) {
                currentPosition = i;
                break;
            }
        }
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "===============position:" + currentPosition + ",adOrder.length:" + adOrder.length);
        }
        // True only when adVendor is the last code: with {20, 30, 10, 50}, vendor 50 sits at index
        // 3, which equals length minus 1. An absent vendor counts as index 0, so it returns true
        // only for a one-entry order.
        return currentPosition == adOrder.length - 1;
    }

    /**
     * 获取广告的顺序
     */
    public static Integer[] getAdOrder(Context context, int adkey) {
        //先判断ad-id
        String adOrderByid = getAdOrderId(context, adkey);

        if (DebugConfig.DEBUG) {
            Log.d(TAG, "adkey:" + adkey + "adorder:" + adOrderByid);
        }
        //长度解析
        if (TextUtils.isEmpty(adOrderByid) || adOrderByid.length() % 2 != 0) {
            return new Integer[]{20, 30, 10, 40};
        }

        Integer[] eelAdVendorContainer = parseAdOrder(adOrderByid);

        if (eelAdVendorContainer != null) {
            int size = eelAdVendorContainer.length;
            if (size > 0) {
                if (DebugConfig.DEBUG) {
                    for (int i = 0; i < eelAdVendorContainer.length; i++) {
                        Log.d(TAG, "============== adkey :" + adkey + ",adOrderaddDapposition i:" + i + ",adOrderaddDapadVendor:" + eelAdVendorContainer[i]);
                    }
                }
                return eelAdVendorContainer;
            } else {
                return new Integer[]{20, 30, 10, 40};
            }

        } else {
            return new Integer[]{20, 30, 10, 40};
        }

    }

}
