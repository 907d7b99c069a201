/*
 * Stand-in for AdMob's video options and their builder; a(boolean) starts videos muted or not.
 */
package com.google.android.gms.ads;

public class l {

    private l() {
    }

    public static class a_2 {
        private boolean startMuted = true;

        public a_2 a(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public l a() {
            return new l();
        }
    }
}
