/*
 * A Glide target that places a downloaded source logo to the left of a TextView's text with 8 dp
 * padding. It blanks the text when no icon width limit is configured or the logo is wider than
 * that limit.
 */
package app.article.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

import app.resources.ScreenUtils;

public final class SourceIconTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final TextView textView;
    public final Context context;

    public SourceIconTarget(TextView textView2, Context context2) {
        this.textView = textView2;
        this.context = context2;
    }

    @Override
    public void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        // The loaded resource must be a Bitmap, or this cast fails.
        Bitmap bitmap = (Bitmap) obj;
        this.textView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.context.getResources(), bitmap), null, null, null);
        this.textView.setCompoundDrawablePadding(ScreenUtils.toPixels(8));
        // Example: with a 120 px limit, a 100 px logo keeps the text beside it, while a 150 px
        // logo replaces it.
        int dimensionPixelOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.feed_source_max_icon_width);
        // Hide the text when there is no width limit or the logo is wider than it
        if (dimensionPixelOffset == 0 || bitmap.getWidth() > dimensionPixelOffset) {
            this.textView.setText("");
        }
    }
}
