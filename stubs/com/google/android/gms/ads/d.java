/*
 * Stand-in for AdMob's ad request and its builder; b(String) names a test device.
 */
package com.google.android.gms.ads;

public class d {

    private d() {
    }

    public static class a_2 {
        public a_2 b(String deviceId) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
