package pagesview;

import com.evsanor.pressreader.android.view.PagesView;

import pages.PagesDisplay;

/**
 * Shows loaded page thumbnails in a PagesView on the UI thread, in the reading direction.
 */
public final class ShowPagesRunnable implements Runnable {
    public final PagesView view;
    public final PagesDisplay.Data data;

    public ShowPagesRunnable(PagesView view, PagesDisplay.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void run() {
        view.setAdapter(view.new PagesAdapter(data.pages));
        view.setReversed(data.rightToLeft);
    }
}
