package presenter;

import app.common.UrlBuilder;
import io.reactivex.disposables.CompositeDisposable;
import pages.PagesDisplay;

/**
 * Loads the pages of an issue for a PagesDisplay: the requests run in disposables, and the page
 * thumbnail urls are made with urlBuilder.
 */
public final class PagesPresenter {
    public final PagesDisplay view;
    public final PagesDisplay pageTarget;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final UrlBuilder urlBuilder = new UrlBuilder();

    public PagesPresenter(PagesDisplay view) {
        this.view = view;
        this.pageTarget = view;
    }

    /** Cancels the page requests still running; the presenter can load again afterwards. */
    public void cleanup() {
        disposables.clear();
    }
}
