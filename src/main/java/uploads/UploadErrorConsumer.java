package uploads;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;

import app.controller.CreatePostController;
import app.files.FileUtils;
import io.reactivex.functions.Consumer;

/** A failed image upload: the stream is closed, the half-made image block removed and the error shown. */
public final class UploadErrorConsumer implements Consumer<Throwable> {
    public final CreatePostController controller;
    public final InputStream stream;
    public final View blockView;
    public final Context context;

    public UploadErrorConsumer(CreatePostController controller, InputStream stream, View blockView, Context context) {
        this.controller = controller;
        this.stream = stream;
        this.blockView = blockView;
        this.context = context;
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
        FileUtils.closeQuietly(stream);
        controller.contentContainer.removeView(blockView);
        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
