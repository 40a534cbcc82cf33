package app.books;

import app.common.SearchViewModel;

/**
 * What the book purchase and effective-licence requests need: the services, for the current one
 * that the requests are sent to (RepositoryProvider hands it to DefaultBooksRepository as its
 * purchase source).
 */
public final class BookServiceHolder {
    public final SearchViewModel serviceManager;

    public BookServiceHolder(SearchViewModel serviceManager) {
        this.serviceManager = serviceManager;
    }
}
