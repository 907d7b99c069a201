/*
 * Stand-in for Lottie's animation view (the animation renderer is not rebuilt here): an
 * ImageView, showing whatever placeholder its layout gives it, turned by a ValueAnimator of a
 * fixed length. b() plays, a(listener) adds a listener, c() says whether it is playing,
 * c(boolean) loops, b(boolean) is a rendering option that changes no timing, e() pauses,
 * d() cancels.
 */
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    public static final long DURATION = 2000;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRotation(360f * animation.getAnimatedFraction());
            }
        });
    }

    public void b() {
        animator.start();
    }

    public void a(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public boolean c() {
        return animator.isRunning() && !animator.isPaused();
    }

    public void c(boolean loop) {
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void b(boolean useHardwareAcceleration) {
    }

    public void e() {
        animator.pause();
    }

    public void d() {
        animator.cancel();
    }

    public void setSpeed(float speed) {
        animator.setDuration((long) (DURATION / speed));
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
