/*
 * Stand-in for the image loader's request options: a(transformation) makes options that apply
 * that transformation to the loaded bitmap.
 */
package com.a.a.g;

import com.a.a.Transformation;

public class e {

    private final Transformation transformation;

    private e(Transformation transformation) {
        this.transformation = transformation;
    }

    public static e a(Transformation transformation) {
        return new e(transformation);
    }

    public Transformation transformation() {
        return transformation;
    }
}
