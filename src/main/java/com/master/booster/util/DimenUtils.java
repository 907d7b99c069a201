/*
 * Converts dp to pixels and reads the screen width.
 */
package com.master.booster.util;

import android.content.Context;
import android.content.res.Resources;

public class DimenUtils {

    public static int dpToPx(Context context, int dp) {
        // With density 1.5, 3dp gives 4.5, which rounds to 5 pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
