/*
 * Receives storage state callbacks and routes them by kind to one of two targets. A download
 * service refreshes its downloads against current connectivity. A document reader screen either
 * hands off to a ReaderTask or dismisses its dialog and shows the current page again.
 */
package app.download2;

import android.app.Dialog;

import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.common.NetworkUtils;
import app.common.StorageUtils;
import app.reader.ReaderTask;

public final class CallbackAction implements StorageUtils.StorageListener {

    /**
     * Kind 0 means target is a DownloadService and kind 1 means a DocumentReaderActivity; each
     * constructor sets both, so the casts below match.
     */
    public final Object target;
    public final int kind;

    @Override
    public final void onStorageState(boolean readable, boolean writable) {
        switch (kind) {
            case 0:
                ((DownloadService) target).refreshDownloads(NetworkUtils.isConnected());
                return;
            default: {
                DocumentReaderActivity activity = (DocumentReaderActivity) target;
                // updatingState blocks re-entry while one update is running, and finishing
                // activities are skipped entirely.
                if (!activity.updatingState && !activity.isFinishing()) {
                    activity.updatingState = true;
                    // An incomplete download hands off to a ReaderTask with code 3 on the UI
                    // thread; a complete one acts only when a dialog is showing.
                    if (!activity.item.isDownloadComplete()) {
                        activity.runOnUiThread(new ReaderTask(activity, 3));
                    } else {
                        Dialog dialog = activity.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            BaseRenderView renderView = activity.renderView;
                            if (renderView != null) {
                                // After the dialog closes, the render view gets the page object
                                // for currentPage.
                                renderView.setCurrentPage(activity.item.articles.getPage(activity.currentPage));
                            }
                        }
                    }
                    activity.updatingState = false;
                }
                return;
            }
        }
    }

    public CallbackAction(DownloadService target) {
        this.kind = 0;
        this.target = target;
    }

    public CallbackAction(DocumentReaderActivity target) {
        this.kind = 1;
        this.target = target;
    }
}
