/*
 * Stand-in for AdMob's ad listener: a() loaded, a(int) failed with an error code, b() opened,
 * e() clicked. Each does nothing until overridden.
 */
package com.google.android.gms.ads;

public class b_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void e() {
    }
}
