package imageloading;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** Glide options shared by the article image thumbnails. */
public final class ImageRequestOptions {

    private ImageRequestOptions() {
    }

    /** Thumbnails fill their view, are cached as loaded and shown without a cross-fade. */
    public static RequestOptions defaults() {
        return new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate();
    }
}
