/*
 * Callback that forwards each Result it receives to PublicationsViewModel.onFilteredPublications.
 * That method merges the filtered catalog items into the current hub data. The callback rejects a
 * null result and returns Unit.
 */
package app.publications;

import app.common.Result;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class FilteredResultHandler extends Lambda implements Function1 {
    public final PublicationsViewModel viewModel;

    public FilteredResultHandler(PublicationsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object p) {
        Result it = (Result) p;
        Intrinsics.checkNotNullParameter(it, "it");
        this.viewModel.onFilteredPublications(it);
        return Unit.INSTANCE;
    }
}
