/*
 * Turns upload progress callbacks into a percentage on the add-comment view's progress bar.
 */
package app.callback;

import http.HttpRequest;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

public class ProgressListener implements HttpRequest.Listener {

    public int progress;
    public final AddCommentView view;

    public ProgressListener(AddCommentView view) {
        this.view = view;
    }

    @Override
    public void onProgress(int bytesUploaded, int totalBytes) {
        // Bytes are summed across calls, so each call must report only the newly sent bytes; for
        // example, 1024 and then 1024 more out of 4096 gives 25 and then 50.
        this.progress += bytesUploaded;
        this.view.uploadProgress.setProgress((int) ((((float) this.progress) * 100.0f) / ((float) totalBytes)));
    }
}
