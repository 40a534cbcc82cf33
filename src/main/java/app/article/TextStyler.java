/*
 * Applies a font resource and a color resource to a TextView, loading the font with the view's
 * context and resolving the color against the given theme.
 */
package app.article;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

public final class TextStyler {

    public static void applyTextStyle(TextView view, int fontRes, int colorRes, Resources.Theme theme) {
        Typeface typeface = ResourcesCompat.getFont(view.getContext(), fontRes);
        view.setTypeface(typeface);
        view.setTextColor(ResourcesCompat.getColor(view.getContext().getResources(), colorRes, theme));
    }
}
