package app.bundle.pricing;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The bundle's item rows: each row shows one image (a cover or a thumbnail), set by
 * CoverBitmapSetter / ThumbnailBitmapSetter once its bitmap has loaded.
 */
public final class ItemAdapter {

    /** One item row and the image view its bitmap goes into. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ItemHolder(View itemView, ImageView image) {
            super(itemView);
            this.image = image;
        }
    }
}
