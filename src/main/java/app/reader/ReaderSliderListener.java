/*
 * Connects the page slider to the reader. A picked page is passed straight to navigateToPage. When
 * the slider's visibility changes, the reader's touch or chrome state is set first and the toolbar
 * margins are recomputed after.
 */
package app.reader;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class ReaderSliderListener implements PageSliderView.PageSliderListener {
    public final DocumentReaderActivity activity;

    public ReaderSliderListener(DocumentReaderActivity documentReaderActivity) {
        this.activity = documentReaderActivity;
    }

    @Override // com.evsanor.pressreader.android.pageslider.PageSliderView.PageSliderListener
    public void onPageSelected(int i) {
        this.activity.navigateToPage(i);
    }

    @Override // com.evsanor.pressreader.android.pageslider.PageSliderView.PageSliderListener
    public void onVisibilityChanged(boolean z) {
        // While the slider shows, topTouchEnabled is cleared, which makes ReaderTask mode 2 skip
        // hiding the chrome. When the slider hides, the chrome is shown instead.
        if (z) {
            this.activity.topTouchEnabled = false;
        } else {
            DocumentReaderActivity documentReaderActivity = this.activity;
            int i = DocumentReaderActivity.REQUEST_NONE;
            documentReaderActivity.setChromeVisible(true);
        }
        // Runs for both visibility states, after the state change above.
        this.activity.updateToolbarMargins();
    }
}
