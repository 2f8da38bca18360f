package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Returns the color value of a color resource.
 */
public final class ColorResolver {
    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
