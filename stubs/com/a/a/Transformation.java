/*
 * Stand-in for the image loader's bitmap transformation type, which the app's own
 * transformations implement.
 */
package com.a.a;

import android.graphics.Bitmap;

public interface Transformation {

    Bitmap transform(Bitmap source);
}
