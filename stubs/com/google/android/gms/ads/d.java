/*
 * Stand-in for AdMob's ad request and its builder; b(String) names a test device.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class d {

    private d() {
    }

    public static class a_2 {
        private final List<String> testDevices = new ArrayList<>();

        public a_2 b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
