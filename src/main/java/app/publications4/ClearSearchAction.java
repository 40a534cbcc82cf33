/*
 * Zero-argument callback that asks the SearchResultsViewModel of a SearchResultsController to
 * clear its search.
 */
package app.publications4;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import app.search.SearchResultsViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ClearSearchAction extends Lambda implements Function0 {
    public final SearchResultsController fragment;

    public ClearSearchAction(SearchResultsController fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // The view model is a late-initialized field, so invoking this before the controller
        // assigns it throws an uninitialized property exception rather than doing nothing.
        SearchResultsViewModel viewModel = fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModel.clearSearch();
        return Unit.INSTANCE;
    }
}
