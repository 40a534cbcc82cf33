/*
 * A Runnable that reacts to a library item's state change while a newspaper is open. It either
 * refreshes a render view's logo progress, restores the current page, or hands the issue to the
 * page slider again. It does nothing when the screen is finishing, has no render view, or the
 * issue has no articles. An Attachment tag is handled on its own. Other states restore the page
 * when index is 128 or when a page next to the current one is not loaded.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;

import model.Attachment;
import app.events2.MyLibraryItemState;

public class ViewRefreshTask implements Runnable {

    public final NewspaperView view;

    public final MyLibraryItemState state;

    public ViewRefreshTask(NewspaperView newspaperView, MyLibraryItemState myLibraryItemState) {
        this.view = newspaperView;
        this.state = myLibraryItemState;
    }

    @Override
    public void run() {
        if (!this.view.isFinishing() && this.view.renderView != null) {
            MyLibraryItem myLibraryItem = this.view.issue;
            if (myLibraryItem.articles != null) {
                Object obj = this.state.tag;
                if (obj instanceof Attachment) {
                    Attachment attachment = (Attachment) obj;
                    // An attachment matters only when the current page lies within its from..to
                    // range widened by one page on each side. For example, from 4 to 6 covers
                    // pages 3 to 7.
                    if (this.view.issue.currentPageNumber >= attachment.from - 1 && this.view.issue.currentPageNumber <= attachment.to + 1) {
                        // Below 100 percent progress, or with the state disabled, only the logo
                        // progress is redrawn. A finished, enabled attachment restores the page.
                        if (this.view.pdfController.progressOf(attachment) < 100 || !this.state.enabled) {
                            NewspaperRenderView newspaperRenderView = (NewspaperRenderView) this.view.renderSwitcher.getCurrentView();
                            if (newspaperRenderView != null) {
                                newspaperRenderView.refreshLogoProgress();
                                return;
                            }
                            return;
                        }
                        NewspaperView.restorePage(this.view);
                        return;
                    }
                    return;
                }
                boolean z = true;
                if (this.state.index != 128) {
                    z = false;
                }
                // checks the pages next to the current one
                if (!z && this.view.pdfController != null) {
                    // Scans from the previous page, at least 1, to the next page, at most the page
                    // count. For example, on page 1 of 10 it checks pages 1 and 2, and the first
                    // unloaded page triggers a restore.
                    int max = Math.max(1, myLibraryItem.currentPageNumber - 1);
                    while (true) {
                        if (max > Math.min(this.view.issue.currentPageNumber + 1, this.view.issue.getPageCount())) {
                            break;
                        } else if (!this.view.pdfController.isPageLoaded(max)) {
                            z = true;
                            break;
                        } else {
                            max++;
                        }
                    }
                }
                if (z) {
                    NewspaperView.restorePage(this.view);
                }
                if (this.state.index == 128) {
                    NewspaperView newspaperView = this.view;
                    MyLibraryItem myLibraryItem2 = newspaperView.issue;
                    // On index 128 the slider gets the issue again after the restore, provided
                    // both the articles and the slider exist.
                    if (myLibraryItem2.articles != null && newspaperView.pageSlider != null) {
                        newspaperView.pageSlider.setDocument(myLibraryItem2);
                    }
                }
            }
        }
    }
}
