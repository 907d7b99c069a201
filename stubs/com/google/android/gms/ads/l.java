/*
 * Stand-in for AdMob's video options and their builder; a(boolean) is the mute option, which
 * the stand-in, serving no video, does not need.
 */
package com.google.android.gms.ads;

public class l {

    private l() {
    }

    public static class a_2 {
        public a_2 a(boolean startMuted) {
            return this;
        }

        public l a() {
            return new l();
        }
    }
}
