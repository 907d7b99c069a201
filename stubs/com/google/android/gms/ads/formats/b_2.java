/*
 * Stand-in for AdMob's older native ad type: a type only, which the app's ad cache names.
 */
package com.google.android.gms.ads.formats;

public abstract class b_2 {
}
