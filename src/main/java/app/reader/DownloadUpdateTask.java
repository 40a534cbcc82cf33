package app.reader;

import app.events2.MyLibraryItemState;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

/**
 * Shows a download step of the open document on the reader (run on the UI thread): the progress
 * bar follows the item's progress, and the pages are drawn again so newly downloaded ones appear.
 */
public final class DownloadUpdateTask implements Runnable {
    public final DocumentReaderActivity activity;
    public final MyLibraryItemState state;

    public DownloadUpdateTask(DocumentReaderActivity activity, MyLibraryItemState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.updateProgress();
        BaseRenderView renderView = activity.renderView;
        if (renderView != null) {
            renderView.postInvalidate();
        }
    }
}
