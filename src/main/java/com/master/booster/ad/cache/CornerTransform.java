/*
 * Draws a copy of a bitmap with some corners rounded and returns it. The Corner value picks the
 * corners, and transform traces one rounded rectangle over a new transparent bitmap of the same
 * size. The source is painted only inside that outline.
 */
package com.master.booster.ad.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.a.a.Transformation;

/**
 * Rounds the chosen corners of a bitmap by radius pixels, inside a margin of margin pixels.
 */
public class CornerTransform implements Transformation {

    /**
     * TOP rounds top-left and top-right and leaves the bottom corners square.
     */
    public enum Corner {
        TOP(true, true, false, false);

        private final boolean[] rounded;

        Corner(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
            // Clockwise from top-left, the order in which Path.addRoundRect reads its radii pairs.
            rounded = new boolean[]{topLeft, topRight, bottomRight, bottomLeft};
        }
    }

    private final int radius;
    private final int margin;
    private final Corner corner;

    public CornerTransform(int radius, int margin, Corner corner) {
        this.radius = radius;
        this.margin = margin;
        this.corner = corner;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float[] radii = new float[8];
        // Each corner needs an x and a y radius, set equal here for a circular arc; for example,
        // TOP with radius 12 gives {12,12,12,12,0,0,0,0}.
        for (int i = 0; i < 4; i++) {
            float r = corner.rounded[i] ? radius : 0;
            radii[i * 2] = r;
            radii[i * 2 + 1] = r;
        }
        Path path = new Path();
        // The shader has no matrix, so the source keeps its own coordinates and the margin crops
        // it rather than shrinking it. For example, margin 4 on a 100x60 bitmap paints only 4,4 to
        // 96,56 and leaves the border transparent.
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }
}
