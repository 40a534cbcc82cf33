/*
 * Detaches a books results view from its view model when run with no arguments. It removes the
 * view as the bookResults observer and the view's loadingState as the booksState observer.
 * SearchBooksBinder creates it right after registering those same two observers and stores it in
 * the view's clearCallback, so running it undoes that part of the binding. It returns Unit.
 */
package app.publications.handlers;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView;

import kotlin.Unit;
import app.common.Result;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.search.SearchResultsViewModel;

import java.util.Objects;

public final class BooksClearAction extends Lambda implements Function0 {
    public final SearchResultsBooksView booksView;
    public final SearchResultsViewModel booksViewModel;

    public BooksClearAction(SearchResultsBooksView searchResultsBooksView, SearchResultsViewModel searchViewModel) {
        super(0);
        this.booksView=searchResultsBooksView;
        this.booksViewModel=searchViewModel;
    }

    @Override
    public Object invoke() {
        SearchResultsBooksView booksViewHolder = booksView;
        SearchResultsViewModel resultsRepository = booksViewModel;
        int i = SearchResultsBooksView.DEFAULT_VALUE;
        Objects.requireNonNull(booksViewHolder);
        // Passing booksViewHolder here requires the view itself to be the registered observer, as
        // it is in SearchBooksBinder.
        resultsRepository.bookResults.removeObserver(booksViewHolder);
        LiveData<Result<Boolean>> liveData = resultsRepository.booksState;
        // booksState is a late-set property: if it was never set, this throws an
        // uninitialized-property exception naming booksSearchStatus, after bookResults has already
        // been detached.
        if (liveData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("booksSearchStatus");
            throw null;
        }
        liveData.removeObserver(booksViewHolder.loadingState);
        return Unit.INSTANCE;
    }
}
