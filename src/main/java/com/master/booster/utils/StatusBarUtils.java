package com.master.booster.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;

public class StatusBarUtils {

    /**
     * Colours the status bar over the open drawer: color darkened by alpha (0..255), as the
     * drawer's shade darkens what lies under it.
     */
    public static void setColorForDrawer(Activity activity, DrawerLayout drawerLayout, int color, int alpha) {
        float keep = 1 - alpha / 255f;
        int shaded = Color.rgb((int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
        activity.getWindow().setStatusBarColor(shaded);
    }
}
