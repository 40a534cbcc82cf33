/*
 * No-argument cleanup action for the interests results view that detaches a status observer and a
 * results observer from the view model the view refers to. The view model is looked up separately
 * for each removal, and a missing view model skips that removal. It returns Unit because it serves
 * as a Kotlin function.
 */
package app.publications.handlers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.common.Result;
import app.model.Interest;
import app.search.SearchResultsViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

/**
 * Takes both observers off the view model's live data.
 */
public final class InterestsObserverAttacher extends Lambda implements Function0 {
    public final SearchResultsInterestsView view;
    public final Observer<Result<Boolean>> statusObserver;
    public final Observer<Result<List<Interest>>> resultsObserver;

    public InterestsObserverAttacher(SearchResultsInterestsView searchResultsInterestsView, Observer<Result<Boolean>> statusObserver, Observer<Result<List<Interest>>> resultsObserver) {
        super(0);
        this.view = searchResultsInterestsView;
        this.statusObserver = statusObserver;
        this.resultsObserver = resultsObserver;
    }

    @Override
    public final Object invoke() {
        // When the reference is empty there is nothing to detach from, so the status step is
        // skipped.
        SearchResultsViewModel viewModel2 = this.view.viewModelRef.get();
        if (viewModel2 != null) {
            LiveData<Result<Boolean>> searchStatus = viewModel2.articlesState;
            // A null status live data is not skipped: it throws
            // UninitializedPropertyAccessException.
            if (searchStatus != null) {
                searchStatus.removeObserver(this.statusObserver);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("interestsSearchStatus");
                throw null;
            }
        }
        // The reference is read again here, so if it becomes empty between the two reads the
        // results observer stays attached.
        SearchResultsViewModel viewModel3 = this.view.viewModelRef.get();
        if (viewModel3 != null) {
            LiveData results = viewModel3.articleResults;
            // Unlike the status data, a null results live data is skipped without error.
            if (results != null) {
                results.removeObserver(this.resultsObserver);
            }
        }
        return Unit.INSTANCE;
    }
}
