/*
 * Displays an issue thumbnail loaded through Glide into this view, which also acts as a
 * BitmapTarget. bind sizes the view, remembers the request, blanks the old image, cancels any
 * Glide load still pointed at this view and starts a new top-cropped load. clear cancels the load
 * and blanks the image without starting another one. Every bitmap delivered to the view goes
 * through setImageBitmapInternal.
 */
package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.RequestOptions;

import java.util.Objects;

import app.render.ImageRequest;
import app.render.IssueImageRequest;
import app.render.ImageLoaderManager;

import app.imagetransform.TopCropTransformation;

import app.home2.BitmapTarget;

public class NewspaperThumbnailView extends AppCompatImageView implements BitmapTarget {
    public int width;
    public int height;

    /**
     * Request to fetch bitmap.
     */
    public ImageRequest item;

    public NewspaperThumbnailView(Context context) {
        super(context);
    }


    public NewspaperThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Cancels any pending load for this view, resizes it and starts loading the image of the given request.
     *
     * @param w       view width
     * @param h       view height
     * @param newItem request whose image is shown
     */
    public void bind(int w, int h, IssueImageRequest newItem) {
        // Fails with a NullPointerException before any field or layout changes when the request
        // has no issue.
        Objects.requireNonNull(newItem.issue);
        width = w;
        height = h;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without existing layout params, new ones are created at the given size; otherwise the
        // existing params are resized in place.
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            lp.width = width;
            lp.height = height;
        }
        item = newItem;
        // Blanking the image first keeps the previous bitmap from showing while the new load is
        // pending.
        setImageBitmapInternal(null);

        final ImageRequest addOpinionView = item;

        // Cancels a load still targeting this view, so a late result for an older request cannot
        // overwrite the new one.
        Glide.with(this).clear(this);

        RequestBuilder<Bitmap> glide = addOpinionView.createRequest(this);

        // When the request builds no Glide request, the view stays blank.
        if (glide != null) {
            glide.apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                    .into(this);
        }

        invalidate();
    }

    public void clear() {
        try {
            // An IllegalArgumentException from Glide is ignored, so the tag and the image are
            // still reset.
            Glide.with(this).clear(this);
        } catch (IllegalArgumentException e) {

        }
        ImageLoaderManager manager = ImageLoaderManager.instance;
        setTag(R.id.add_opinion_view, null);
        setImageBitmapInternal(null);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, boolean isDefaultBitmap, Object cookie) {
        this.setImageBitmapInternal(bitmap);
    }

    private void setImageBitmapInternal(Bitmap newBitmap) {
        // Calls ImageView's one-argument setImageBitmap, not the three-argument BitmapTarget
        // overload, so this does not recurse.
        setImageBitmap(newBitmap);
    }

}
