package compat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Colour helpers for toolbar art. */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static final class DrawableLoader {
        private DrawableLoader() {
        }

        /** The drawable resource in the toolbars' icon colour (white), as a copy that leaves other users of the art alone. */
        public static Drawable getColoredDrawable(Context context, int drawableRes) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
            DrawableCompat.setTint(drawable, Color.WHITE);
            return drawable;
        }
    }
}
