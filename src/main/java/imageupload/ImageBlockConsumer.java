package imageupload;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;

import java.io.InputStream;

import app.controller.CreatePostController;
import app.files.FileUtils;
import app.social.ConfigHolder;
import io.reactivex.functions.Consumer;
import posts.PostContent;

/**
 * Two uses in the post editor: with a block and image view it receives the loaded configuration
 * and shows the block's image (a full URL, or an image id resolved on the image server); with a
 * stream, block view and progress bar it receives the uploaded image's file id, stores it in the
 * view's block, hides the progress and closes the stream.
 */
public final class ImageBlockConsumer implements Consumer<Object> {
    public final int kind;
    public final CreatePostController controller;
    public final PostContent.Block block;
    public final ImageView imageView;
    public final InputStream stream;
    public final View blockView;
    public final ProgressBar progressBar;

    public ImageBlockConsumer(CreatePostController controller, PostContent.Block block, ImageView imageView) {
        this.kind = 0;
        this.controller = controller;
        this.block = block;
        this.imageView = imageView;
        this.stream = null;
        this.blockView = null;
        this.progressBar = null;
    }

    public ImageBlockConsumer(InputStream stream, View blockView, ProgressBar progressBar) {
        this.kind = 1;
        this.controller = null;
        this.block = null;
        this.imageView = null;
        this.stream = stream;
        this.blockView = blockView;
        this.progressBar = progressBar;
    }

    @Override
    public void accept(Object value) {
        if (kind == 0) {
            String url = imageUrl((ConfigHolder) value, block.getImageUrl(), imageView.getWidth());
            Glide.with(imageView).load(url).into(imageView);
        } else {
            PostContent.Block tagged = (PostContent.Block) blockView.getTag(R.id.toolbar_fmt_header);
            if (tagged != null) {
                tagged.setImageUrl((String) value);
            }
            progressBar.setVisibility(View.GONE);
            FileUtils.closeQuietly(stream);
        }
    }

    /** A full URL is kept; an image id goes after the image server's address, sized when the width is known. */
    static String imageUrl(ConfigHolder config, String image, int width) {
        if (image.startsWith("http://") || image.startsWith("https://") || config == null) {
            return image;
        }
        return config.serviceKey + image + "?encoding=png" + (width > 0 ? "&width=" + width : "");
    }
}
