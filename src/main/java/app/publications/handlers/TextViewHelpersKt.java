/*
 * Helpers for a source masthead text view. fitTextToWidth sets the text and switches to the large
 * masthead font only when the text fits the masthead maximum width at that size. loadSourceIcon
 * loads an icon through Glide into the view's left compound drawable, and the icon's width decides
 * whether the fallback text is shown beside it. With no URL, or when loading fails, the icon is
 * cleared and the fallback text is shown.
 */
package app.publications.handlers;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.resources.ScreenUtils;
import kotlin.jvm.internal.Intrinsics;
import android.util.TypedValue;

public final class TextViewHelpersKt {
    public static final void fitTextToWidth(final TextView view, final String text) {
        float dimension = view.getResources().getDimension(R.dimen.publication_details_masthead_large_font);
        // A copy of the view's paint is measured, so the trial size never touches the view itself.
        Paint paint = new Paint(view.getPaint());
        paint.setTextSize(dimension);
        float dimension2 = view.getResources().getDimension(R.dimen.publication_details_masthead_max_width);
        // Text as wide as the limit or wider keeps its current size rather than shrinking; a 300
        // px string against a 280 px limit stays unchanged.
        if (paint.measureText(text) < dimension2) {
            // The dimension is already in pixels, so the size is set in px units.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        }
        view.setText(text);
    }

    public static final void loadSourceIcon(final TextView view, final String url, final String fallbackText) {
        if (url != null) {
            RequestBuilder request = Glide.with(view.getContext()).asBitmap().load(url);
            request.into(new com.bumptech.glide.request.target.SimpleTarget() {
                @Override
                public void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
                    Bitmap bitmap = (Bitmap) obj;
                    Intrinsics.checkNotNullParameter(bitmap, "resource");
                    // The icon goes in the left slot at its intrinsic size, and the other three
                    // slots are cleared.
                    view.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.getContext().getResources(), bitmap), (Drawable) null, (Drawable) null, (Drawable) null);
                    // 8 dp of padding separates icon and text.
                    view.setCompoundDrawablePadding(ScreenUtils.dpToPx(8));
                    int dimensionPixelOffset = view.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_max_icon_width);
                    // The text is kept only when the limit is non-zero and the icon is no wider
                    // than it; with a 48 px limit a 40 px icon keeps the text and a 120 px icon
                    // does not.
                    if (dimensionPixelOffset != 0 && bitmap.getWidth() <= dimensionPixelOffset) {
                        TextViewHelpersKt.fitTextToWidth(view, fallbackText);
                    } else {
                        // An empty string still goes through the font check and leaves the view
                        // with no text beside the icon.
                        TextViewHelpersKt.fitTextToWidth(view, "");
                    }
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    // On a failed load, any stale icon is removed before the fallback text is
                    // shown.
                    view.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                    TextViewHelpersKt.fitTextToWidth(view, fallbackText);
                }
            });
            return;
        }
        // With no URL nothing is loaded; any earlier icon is removed and only the fallback text
        // shows.
        view.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        fitTextToWidth(view, fallbackText);
    }
}
