package images;

import android.net.Uri;

import java.io.File;

/**
 * Where an image is loaded from, as the URL the image loader takes: a local file path becomes a
 * file:// URL.
 */
public final class ImageSource {
    public final String url;

    private ImageSource(String url) {
        this.url = url;
    }

    public static ImageSource fromPath(String path) {
        return new ImageSource(Uri.fromFile(new File(path)).toString());
    }
}
