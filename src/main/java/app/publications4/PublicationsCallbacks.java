/*
 * Receives the hub filter-section callbacks and routes each one to the
 * PublicationsHubViewController it was built with. Category, catalog-key and filter taps open a
 * category or show a filter on that controller. A book tap opens book details through the app
 * navigator. A book search query runs against the hub view model's books repository.
 * SectionsUpdater installs one instance as both callback fields of the FilterController it
 * creates.
 */
package app.publications4;

import android.os.Bundle;
import android.view.View;

import app.catalog.filter.CatalogKey;
import app.common.Result;
import app.di.AppComponent4;
import app.controller.ErrorConsumer;
import app.account.navigation.ActionCallback;
import app.publications2.FilterController;
import app.search.PublicationsHubViewModel;
import catalog.CatalogFilters;
import catalog.Category;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.publications.model.HubItem;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public final class PublicationsCallbacks implements FilterController.HubCallback {
    public final PublicationsHubViewController controller;

    public PublicationsCallbacks(PublicationsHubViewController publicationsHubViewController) {
        this.controller = publicationsHubViewController;
    }

    @Override
    public void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        this.controller.openCategory(category, newspaperFilter);
    }

    @Override
    public void onBookClick(Book book) {
        // The book is passed as a Serializable under the "BookDetailsViewController.Book" key, and
        // the details screen opens on the controller's dialog router rather than its main router.
        Bundle bundle = new Bundle();
        bundle.putSerializable("BookDetailsViewController.Book", book);
        AppComponent4.getInstance().getNavigator().openBookDetails(this.controller.getDialogRouter(), bundle);
    }

    @Override
    public void onBooksSearch(String str) {
        PublicationsHubViewModel publicationsHubViewModel = this.controller.publicationsViewModel;
        // The hub view model is late-initialized; a search before it is set throws instead of
        // being ignored.
        if (publicationsHubViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publicationsViewModel");
            throw null;
        }
        Result d = publicationsHubViewModel.hubItems.getValue();
        // A search starts only when the hub items result is a Loading result. For any other state,
        // including null, the query is dropped silently.
        if (d instanceof Result.Loading) {
            // The list carried by the Loading result is handed to the result consumer together
            // with the view model.
            List list = (List) ((Result.Loading) d).data;
            NewspaperFilter newspaperFilter = CatalogFilters.forBooks(null,
                    new NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.FEATURED, null, null, null, null, 30), 1);
            // The query runs against a featured-books filter built here, with 20 as the last
            // argument to searchBooks. Work happens on the io scheduler and the result is
            // delivered on the main thread.
            io.reactivex.Single single = publicationsHubViewModel.booksRepository.searchBooks(newspaperFilter, str, 20).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            ActionCallback resultConsumer = new ActionCallback(list, publicationsHubViewModel);
            ErrorConsumer errorConsumer = ErrorConsumer.printStackTraceHandler;
            // Errors only print a stack trace; the hub items are not changed on failure.
            io.reactivex.internal.observers.ConsumerSingleObserver consumerObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(resultConsumer, errorConsumer);
            single.subscribe(consumerObserver);
            // The observer joins the view model's disposables, so a pending search is disposed
            // along with the rest of the model's subscriptions.
            publicationsHubViewModel.disposables.add(consumerObserver);
        }
    }

    @Override
    public void onCatalogKeyClick(CatalogKey catalogKey, View view) {
        HubBaseController hubController = this.controller;
        NewspaperFilter filter = catalogKey.filter;
        // The key's filter must be non-null; a null filter throws before showFilter runs.
        Intrinsics.checkNotNullExpressionValue(filter, "filter.filter");
        hubController.showFilter(filter, view);
    }

    @Override
    public void onFilterClick(HubItem.NewspaperFilter newspaperFilter) {
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // No anchor view is passed here, whereas the catalog-key path passes the tapped view.
        this.controller.showFilter(newspaperFilter.getFilter(), null);
    }
}
