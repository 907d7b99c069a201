/*
 * Stand-in for AdMob's ad loader (the ad service is not rebuilt here). It has no ads of its own:
 * a load answers on the main thread through the listener's failure callback with a no-fill code,
 * unless a test has handed it an ad with serveNext.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.j;

public class c_2 {

    public static final int ERROR_CODE_NO_FILL = 3;

    private static j nextAd;

    private final j.a_2 adListener;
    private final b_2 listener;

    private c_2(a_2 builder) {
        this.adListener = builder.adListener;
        this.listener = builder.listener;
    }

    /**
     * For tests: the next load answers with this ad. The app never calls it.
     */
    public static void serveNext(j ad) {
        nextAd = ad;
    }

    public void a(d request) {
        final j ad = nextAd;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.a(ERROR_CODE_NO_FILL);
                } else {
                    adListener.a(ad);
                    listener.a();
                }
            }
        });
    }

    public static class a_2 {
        private j.a_2 adListener;
        private b_2 listener = new b_2();

        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(j.a_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        public a_2 a(com.google.android.gms.ads.formats.c options) {
            return this;
        }

        public a_2 a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
