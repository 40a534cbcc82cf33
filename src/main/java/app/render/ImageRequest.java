package app.render;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.RequestBuilder;

/**
 * A thumbnail request that builds its Glide request for a view; width is the pixel width asked of
 * the image server (0 for the server's default). Copies are taken to ask for other widths.
 */
public abstract class ImageRequest implements Cloneable {
    public int width;

    public abstract RequestBuilder<Bitmap> createRequest(View view);

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
