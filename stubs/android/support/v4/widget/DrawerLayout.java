/*
 * Stand-in for the support library's DrawerLayout: a layout whose drawer child (the one with
 * layout_gravity start) is hidden until e(Gravity.START) shows it; a touch outside the open
 * drawer closes it.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if ((childGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
                    == (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = findDrawer(Gravity.START);
        if (drawer != null) {
            // The drawer is hidden with GONE and later shown at once with VISIBLE. The library's
            // DrawerLayout differs: it keeps a closed drawer laid out off screen and slides it in.
            drawer.setVisibility(GONE);
        }
    }

    public void e(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null) {
            drawer.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View drawer = findDrawer(Gravity.START);
        if (drawer != null && drawer.getVisibility() == VISIBLE && event.getAction() == MotionEvent.ACTION_DOWN
                && (event.getX() < drawer.getLeft() || event.getX() > drawer.getRight())) {
            drawer.setVisibility(GONE);
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
