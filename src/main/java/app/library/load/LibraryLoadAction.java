package app.library.load;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;

import io.reactivex.functions.Action;

/**
 * Syncs the library messages of one service: sends its pending reports and applies the items the
 * server added or removed (MyLibraryCatalog.refresh).
 */
public final class LibraryLoadAction implements Action {
    public final MyLibraryCatalog catalog;
    public final Service service;
    public final boolean sendingReport;

    public LibraryLoadAction(MyLibraryCatalog catalog, Service service, boolean sendingReport) {
        this.catalog = catalog;
        this.service = service;
        this.sendingReport = sendingReport;
    }

    @Override
    public void run() {
        catalog.refresh(service, sendingReport);
    }
}
