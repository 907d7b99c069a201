package com.master.booster.ad.cache.config;

/**
 * The ad keys that the app uses, one entry each; key n is entry n - 1.
 */
public class AdTypeConfig {
    public static final String[] adTypes = {"AD_CARD_1"};
}
