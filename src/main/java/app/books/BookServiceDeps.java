package app.books;

import app.common.SearchViewModel;
import app.settings2.AppConfig2;

/**
 * What the book content licence request needs: the services, for the current one that the request
 * is sent to, and this device's details, whose device key the request body carries.
 */
public final class BookServiceDeps {
    public final SearchViewModel serviceManager;
    public final AppConfig2 deviceInfo;

    public BookServiceDeps(SearchViewModel serviceManager, AppConfig2 deviceInfo) {
        this.serviceManager = serviceManager;
        this.deviceInfo = deviceInfo;
    }
}
