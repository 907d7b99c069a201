/*
 * Drives a WaveView with two value animators started together: one raises the level once, the
 * other moves the phase forever. start makes fresh animators on each call and keeps neither.
 */
package com.master.booster.view;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Raises a WaveView's water to a level and keeps its waves moving.
 */
public class WaveAnimator {

    private final WaveView waveView;
    private final float level;

    public WaveAnimator(WaveView waveView, float level) {
        this.waveView = waveView;
        this.level = level;
    }

    public void start() {
        // Runs once from an empty view to the target level over two seconds.
        ValueAnimator rise = ValueAnimator.ofFloat(0f, level);
        rise.setDuration(2000);
        rise.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveView.setLevel((float) animation.getAnimatedValue());
            }
        });
        rise.start();

        // One cycle spans 0 to 1, a full wave period in WaveView, so the jump from 1 back to 0
        // leaves the wave where it was and the loop looks seamless.
        ValueAnimator move = ValueAnimator.ofFloat(0f, 1f);
        move.setDuration(1500);
        move.setRepeatCount(ValueAnimator.INFINITE);
        // Linear timing keeps the waves moving at an even speed, without easing at each restart.
        move.setInterpolator(new LinearInterpolator());
        move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveView.setShift((float) animation.getAnimatedValue());
            }
        });
        move.start();
    }
}
