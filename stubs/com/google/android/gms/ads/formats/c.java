/*
 * Stand-in for AdMob's native ad options and their builder; a(l) sets the video options.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.l;

public class c {

    private c() {
    }

    public static class a_2 {
        public a_2 a(l videoOptions) {
            return this;
        }

        public c a() {
            return new c();
        }
    }
}
