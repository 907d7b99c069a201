/*
 * Stand-in for the support library's vector drawable loader, under the name the app's code gives
 * it: a(Resources, id, Theme) gives a Drawable of that resource that setTint colours; it hands on
 * to Resources.getDrawable.
 */
package android.support.d.a;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class i extends DrawableWrapper {

    private i(Drawable drawable) {
        super(drawable);
    }

    public static i a(Resources resources, int id, Resources.Theme theme) {
        return new i(resources.getDrawable(id, theme).mutate());
    }
}
