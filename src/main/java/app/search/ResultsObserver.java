/*
 * Forwards each Result it receives to the search view model's onFilterItemsLoaded, which turns it
 * into the filterItems state; any value that is not a Result fails the cast.
 */
package app.search;

import app.common.Result;

public final class ResultsObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SearchResultsViewModel viewModel;

    public ResultsObserver(SearchResultsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object obj) {
        Result result = (Result) obj;
        this.viewModel.onFilterItemsLoaded(result);
        return kotlin.Unit.INSTANCE;
    }
}
