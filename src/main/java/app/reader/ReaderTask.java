/*
 * Bundles several reader UI actions into one Runnable, with mode choosing which one runs.
 * ReaderEventHandler posts mode 4 through runOnUiThread. Mode 0 resets the item's download state.
 * Modes 1 and 2 hide the chrome under different conditions. Mode 3 shows the storage error dialog,
 * which is built once and then reused. Any other mode reloads the page sliders. Each branch reads
 * the activity's fields when run() executes, not when the task is created.
 */
package app.reader;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.ActionBar;
import app.auth.ErrorDialogListener;
import app.mylibrary.DocumentItem;
import kotlin.jvm.internal.Intrinsics;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import pdf.odyssey.PdfDocumentController;

public final class ReaderTask implements Runnable {
    /**
     * 0 to 3 pick the named branches below. Any other value, such as 4, reloads the page sliders.
     */
    public final int mode;
    public final DocumentReaderActivity activity;

    public ReaderTask(DocumentReaderActivity documentReaderActivity, int i) {
        this.mode = i;
        this.activity = documentReaderActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                DocumentReaderActivity documentReaderActivity = this.activity;
                int i = DocumentReaderActivity.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(documentReaderActivity, "this$0");
                DocumentItem documentItem = documentReaderActivity.item;
                if (documentItem != null) {
                    // The order is cancel, drop invalid files, choose the cache directory, and
                    // only then re-enable downloading. The same item field is read as a
                    // MyLibraryItem because DocumentItem is assignable to it.
                    documentItem.cancelDownload();
                    MyLibraryItem myLibraryItem = documentReaderActivity.item;
                    if (myLibraryItem != null) {
                        myLibraryItem.cleanInvalidFiles();
                        MyLibraryItem myLibraryItem2 = documentReaderActivity.item;
                        if (myLibraryItem2 != null) {
                            myLibraryItem2.selectCacheDir();
                            DocumentItem documentItem2 = documentReaderActivity.item;
                            if (documentItem2 != null) {
                                documentItem2.setDownloadEnabled(true);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mItem");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mItem");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mItem");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mItem");
                    throw null;
                }
                return;
            case 1:
                DocumentReaderActivity documentReaderActivity2 = this.activity;
                int i2 = DocumentReaderActivity.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(documentReaderActivity2, "this$0");
                if (!documentReaderActivity2.isFinishing()) {
                    ActionBar appBar = documentReaderActivity2.getSupportActionBar();
                    boolean appBarShown = false;
                    // A missing action bar counts as hidden, so nothing is hidden in that case.
                    if (appBar != null && appBar.isShowing()) {
                        appBarShown = true;
                    }
                    if (appBarShown) {
                        // Hiding also requires canShowToolbar, so a showing bar stays put when
                        // that returns false.
                        if (documentReaderActivity2.canShowToolbar()) {
                            documentReaderActivity2.hideChrome();
                        }
                    }
                }
                return;
            case 2:
                DocumentReaderActivity documentReaderActivity3 = this.activity;
                int i3 = DocumentReaderActivity.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(documentReaderActivity3, "this$0");
                // topTouchEnabled is cleared while the page slider is visible, so this path does
                // nothing then.
                if (!documentReaderActivity3.isFinishing() && documentReaderActivity3.topTouchEnabled) {
                    PdfDocumentController pdfDocumentController = documentReaderActivity3.pdfController;
                    // With no PDF controller, the page check is skipped. With a controller, the
                    // chrome is hidden only when getOrOpenDocument returns a document for
                    // currentPage.
                    if (pdfDocumentController == null || pdfDocumentController.getOrOpenDocument(documentReaderActivity3.currentPage, false) != null) {
                        if (documentReaderActivity3.canShowToolbar()) {
                            documentReaderActivity3.hideChrome();
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                return;
            case 3:
                DocumentReaderActivity documentReaderActivity4 = this.activity;
                int i4 = DocumentReaderActivity.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(documentReaderActivity4, "this$0");
                Dialog dialog = documentReaderActivity4.dialog;
                // The first run builds and shows the dialog and keeps it in activity.dialog. Later
                // runs show that same instance again. Cancelling it is handled by
                // ErrorDialogListener.
                if (dialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(documentReaderActivity4);
                    builder.setTitle(R.string.error_dialog_title);
                    builder.setMessage(R.string.error_storage_not_available);
                    builder.setCancelable(true);
                    builder.setOnCancelListener(new ErrorDialogListener(documentReaderActivity4));
                    documentReaderActivity4.dialog = builder.show();
                    return;
                }
                dialog.show();
                return;
            default:
                DocumentReaderActivity documentReaderActivity5 = this.activity;
                int i5 = DocumentReaderActivity.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(documentReaderActivity5, "this$0");
                // Needs a live activity and an existing renderView. The compact slider is reloaded
                // only when the main slider is non-null.
                if (!documentReaderActivity5.isFinishing() && documentReaderActivity5.renderView != null) {
                    PageSliderView pageSliderView = documentReaderActivity5.pageSlider;
                    if (pageSliderView != null) {
                        pageSliderView.reloadPages();
                        PageSliderView pageSliderView2 = documentReaderActivity5.pageSliderCompact;
                        if (pageSliderView2 != null) {
                            pageSliderView2.reloadPages();
                            return;
                        }
                        return;
                    }
                    return;
                }
        }
    }
}
