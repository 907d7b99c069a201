package com.master.booster.util;

public class ColorUtils {

    /**
     * The status bar shows no transparency, so the color is made opaque.
     */
    public static int toStatusBarColor(int color) {
        return color | 0xFF000000;
    }
}
