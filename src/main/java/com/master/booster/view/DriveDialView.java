package com.master.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Home's dial: graduations over 0..100 along a half circle; those up to the progress are drawn in
 * the selected colour, the rest in gray.
 */
public class DriveDialView extends View {

    private static final int GRADUATIONS = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int mGraduationSelColor = Color.BLUE;

    public DriveDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setmGraduationSelColor(int color) {
        this.mGraduationSelColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        float inner = outer * 0.85f;
        paint.setStrokeWidth(outer * 0.03f);
        for (int i = 0; i <= GRADUATIONS; i++) {
            int value = i * 100 / GRADUATIONS;
            paint.setColor(value <= progress ? mGraduationSelColor : Color.LTGRAY);
            // From the left end (value 0) over the top to the right end (value 100).
            double angle = Math.PI + Math.PI * value / 100;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, paint);
        }
    }
}
