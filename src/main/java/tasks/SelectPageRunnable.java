package tasks;

import app.article2.Page;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Makes the page with the given number the slider's current page, scrolls the slider to it and
 * hands it to the slider's listener; nothing happens while the slider has no publication with pages.
 */
public final class SelectPageRunnable implements Runnable {
    public final PageSliderView view;
    public final int pageNumber;

    public SelectPageRunnable(PageSliderView view, int pageNumber) {
        this.view = view;
        this.pageNumber = pageNumber;
    }

    @Override
    public void run() {
        PageSliderController controller = view.controller;
        MyLibraryItem publication = controller.publication;
        if (publication == null || publication.articles == null) {
            return;
        }
        Page page = publication.articles.getPage(pageNumber);
        if (page == null) {
            return;
        }
        controller.setCurrentPage(page);
        view.scrollToCurrentPage(false, true);
        if (view.listener != null) {
            view.listener.onPageSelected(pageNumber);
        }
    }
}
