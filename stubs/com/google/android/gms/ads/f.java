/*
 * Stand-in for AdMob's banner ad view: a type only, which the app's ad cache names.
 */
package com.google.android.gms.ads;

public class f {
}
