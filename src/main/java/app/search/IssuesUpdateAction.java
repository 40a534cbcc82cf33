/*
 * Zero-argument Kotlin lambda that, when invoked, marks the view model's data as ready and then
 * publishes the captured publications on newspapersResult wrapped in a Result.Loading.
 */
package app.search;

import java.util.List;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import kotlin.jvm.internal.Lambda;
import app.common.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IssuesUpdateAction extends Lambda implements Function0 {
    public final List<CatalogItem> publications;
    public final PublicationViewModel viewModel;

    public IssuesUpdateAction(PublicationViewModel viewModel, List<? extends CatalogItem> publications) {
        super(0);
        this.viewModel = viewModel;
        // The cast only widens the generic type, so the field refers to the same list object the
        // caller passed in.
        this.publications = (List<CatalogItem>) publications;
    }

    @Override
    public Object invoke() {
        // The ready flag is set before the LiveData update, so anything reading isDataReady from
        // an observer of newspapersResult already sees true.
        this.viewModel.isDataReady.set(true);
        this.viewModel.newspapersResult.setValue(new Result.Loading<>(this.publications, false));
        return Unit.INSTANCE;
    }
}
