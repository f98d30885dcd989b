/*
 * Forwards to Context.getColor, which resolves a colour resource against the context's theme.
 */
package compat;

import android.content.Context;

/**
 * Resolves colour resources for the app's screens and spans.
 */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
