/*
 * Stand-in for AdMob's unified native ad: a() headline, c() body, e() call to action, d() icon.
 * Tests build one to serve; the app only reads it.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class j {

    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;

    public j(String headline, String body, String callToAction, Drawable icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
    }

    public String a() {
        return headline;
    }

    public String c() {
        return body;
    }

    public String e() {
        return callToAction;
    }

    public Image d() {
        return icon;
    }

    public interface a_2 {
        void a(j ad);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }
}
