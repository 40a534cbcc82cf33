package app.article;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

import f0.e_2;

public final class TextStyler {

    /**
     * The font is applied before the color, and both resolve through the view's own context, so
     * the view must already be attached to a context.
     */
    public static void applyTextStyle(TextView view, int fontRes, int colorRes, Resources.Theme theme) {
        Typeface typeface = e_2.b(view.getContext(), fontRes);
        view.setTypeface(typeface);
        view.setTextColor(e_2.a(view.getContext().getResources(), colorRes, theme));
    }
}
