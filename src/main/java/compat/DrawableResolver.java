/*
 * Forwards to Context.getDrawable, so the list rows fetch drawables through one static helper that
 * cannot be instantiated.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Resolves drawable resources for the list rows.
 */
public final class DrawableResolver {

    private DrawableResolver() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
