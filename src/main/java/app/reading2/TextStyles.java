/*
 * Singleton that sets text size, weight, line spacing and, when the build flag enables custom
 * fonts, a font and colour on article TextViews. Every size but the title's goes through
 * ArticleSizes.adjustSize, while the title adds the remote config's text view scale instead; each
 * method ignores a null view, and applyArticleStyles styles a headline then delegates to the
 * sub-headline, byline and body methods.
 */
package app.reading2;

import android.graphics.Typeface;
import android.widget.TextView;

import app.article.ArticleSizes;
import app.article.TextStyler;
import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import android.util.TypedValue;

public final class TextStyles {
    public static final class EmptyHolder {
    }

    public static final TextStyles instance = new TextStyles();
    /** The same styles under the name Kotlin-side callers use. */
    public static final TextStyles INSTANCE = instance;

    public final void applyTitleStyle(TextView title) {
        if (title != null) {
            // The remote value is added in sp, so a scale of 2 gives a 24 sp bold title.
            int sizeOffset = AppComponent4.getInstance().getRemoteConfig().getTextViewScale();
            title.setTypeface(null, Typeface.BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (sizeOffset + 22));
            title.setLineSpacing(0.0f, 1.2f);
        }
    }

    public final void applyHeadlineStyle(TextView headline) {
        if (headline != null) {
            headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ArticleSizes.adjustSize(32));
            headline.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public final void applySubHeadlineStyle(TextView subHeadline) {
        if (subHeadline != null) {
            subHeadline.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ArticleSizes.adjustSize(18));
            // The font flag is read from the app settings on every call, not cached.
            if (instance.isFontsEnabled()) {
                TextStyler.applyTextStyle(subHeadline, R.font.sub_headline_font, R.color.sub_headline, null);
            }
            subHeadline.setLineSpacing(0.0f, 1.2f);
        }
    }

    public final void applyByLineStyle(TextView byline) {
        if (byline != null) {
            byline.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ArticleSizes.adjustSize(14));
            if (instance.isFontsEnabled()) {
                TextStyler.applyTextStyle(byline, R.font.byline_font, R.color.byline, null);
            }
        }
    }

    public final void applyBodyStyle(TextView body) {
        if (body != null) {
            body.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ArticleSizes.adjustSize(16));
            if (instance.isFontsEnabled()) {
                TextStyler.applyTextStyle(body, R.font.body_font, R.color.body_text, null);
            }
            body.setLineSpacing(0.0f, 1.3f);
        }
    }

    public final void applyCaptionStyle(TextView caption) {
        if (caption != null) {
            // Captions and quotes only get a size; their font and colour stay as the view has
            // them.
            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ArticleSizes.adjustSize(16));
        }
    }

    public final void applyQuoteStyle(TextView quote) {
        if (quote != null) {
            quote.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ArticleSizes.adjustSize(28));
        }
    }

    public final void applyArticleStyles(TextView headline, TextView subHeadline, TextView byline, TextView body) {
        if (headline != null) {
            // Sized from 26 before adjustment, smaller than the 32 applyHeadlineStyle uses.
            headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) ArticleSizes.adjustSize(26));
            if (instance.isFontsEnabled()) {
                TextStyler.applyTextStyle(headline, R.font.headline_font, R.color.headline, null);
            }
            headline.setTypeface(Typeface.DEFAULT_BOLD);
        }
        applySubHeadlineStyle(subHeadline);
        applyByLineStyle(byline);
        applyBodyStyle(body);
    }

    /**
     * True only when the OEM build parameters enable custom font and colour for article details.
     */
    public final boolean isFontsEnabled() {
        return AppComponent4.getInstance().getAppSettings().oemBuildParams.useCustomFontAndColorForArticleDetails;
    }
}
