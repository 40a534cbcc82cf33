/*
 * Function that, when called with the clicked view, binds the interests results view to the
 * captured lifecycle owner and view model through the view's static bindViewModel. The clicked
 * view is only null-checked, so which view was clicked does not change the binding. Owner and view
 * model are fixed at construction, so each invocation rebinds the same pair.
 */
package app.publications.handlers;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.search.SearchResultsViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InterestsViewClickHandler extends Lambda implements Function1 {
    public final SearchResultsInterestsView view;
    public final androidx.lifecycle.LifecycleOwner owner;
    public final SearchResultsViewModel viewModel;

    public InterestsViewClickHandler(SearchResultsInterestsView searchResultsInterestsView, androidx.lifecycle.LifecycleOwner owner, SearchResultsViewModel viewModel) {
        super(1);
        this.view = searchResultsInterestsView;
        this.owner = owner;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((View) obj, "it");
        SearchResultsInterestsView.bindViewModel(this.view, this.owner, this.viewModel);
        return Unit.INSTANCE;
    }
}
