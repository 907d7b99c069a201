/*
 * Paints two sine-edged shapes filled from the bottom up to a level, the back one drawn first so
 * the front one covers it. A WaveAnimator usually changes the level and phase through the setters,
 * and each setter redraws the view.
 */
package com.master.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two filled sine waves, one behind the other, up to a level of the view's height.
 */
public class WaveView extends View {

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Filled part of the height, 0 to 1.
     */
    private float level;
    /**
     * Phase of the waves, one period per 1.
     */
    private float shift;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int behindColor, int frontColor) {
        behindPaint.setColor(behindColor);
        frontPaint.setColor(frontColor);
        invalidate();
    }

    public void setLevel(float level) {
        this.level = level;
        invalidate();
    }

    public void setShift(float shift) {
        this.shift = shift;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A quarter-period offset keeps the back wave's crests out of line with the front wave's.
        drawWave(canvas, behindPaint, shift + 0.25f);
        drawWave(canvas, frontPaint, shift);
    }

    private void drawWave(Canvas canvas, Paint paint, float phase) {
        int width = getWidth();
        int height = getHeight();
        // Canvas y grows downward: with height 400 and level 0.75, the surface sits at y 100.
        float top = height * (1 - level);
        // Scales with the view, so a view 400 pixels high gets crests 12 pixels above and below
        // the surface.
        float amplitude = height * 0.03f;
        path.reset();
        // The path starts at the bottom-left corner, so the filled shape covers everything below
        // the wave.
        path.moveTo(0, height);
        // Steps of 4 pixels. When the width isn't a multiple of 4, the last sample falls short of
        // the edge, and the line to (width, height) closes that gap.
        for (int x = 0; x <= width; x += 4) {
            // The argument x/width + phase covers exactly one period across the width.
            path.lineTo(x, top + amplitude * (float) Math.sin(2 * Math.PI * ((float) x / width + phase)));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
