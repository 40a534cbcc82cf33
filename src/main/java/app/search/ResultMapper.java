/*
 * Mapping function for the search results view model that turns a Result into its boolean state
 * through mapToBooleanState; both index values run the same mapping, so the index changes nothing.
 */
package app.search;

import app.common.Result;
import kotlin.jvm.internal.Intrinsics;

public final class ResultMapper implements androidx.arch.core.util.Function {
    public final int index;
    public final SearchResultsViewModel owner;

    public ResultMapper(SearchResultsViewModel searchViewModel2, int i) {
        this.index = i;
        this.owner = searchViewModel2;
    }

    @Override 
    public final Object apply(Object obj) {
        switch (this.index) {
            case 0: {
                SearchResultsViewModel viewModel = this.owner;
                Result it = (Result) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // A null input throws here, before any mapping.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return viewModel.mapToBooleanState(it);
            }
            default: {
                SearchResultsViewModel viewModel = this.owner;
                Result it = (Result) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return viewModel.mapToBooleanState(it);
            }
        }
    }
}
