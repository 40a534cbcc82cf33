/*
 * Deferred action that marks the publication view model's data as ready and posts the given
 * newspaper list, wrapped as a Loading result, to its newspapers live data.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import app.common.Result;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewspapersLoadedAction extends Lambda<Unit> implements Function0<Unit> {
    public final PublicationViewModel presenter;
    public final List<CatalogItem> newspapers;

    public NewspapersLoadedAction(PublicationViewModel publicationViewModel, List<? extends CatalogItem> list) {
        super(0);
        this.presenter = publicationViewModel;
        this.newspapers = (List<CatalogItem>) list;
    }

    @Override 
    public final Unit invoke() {
        // postValue delivers later on the main thread, so the ready flag is already true by the
        // time observers see the list.
        this.presenter.isDataReady.set(true);
        this.presenter.newspapersResult.postValue(new Result.Loading(this.newspapers, false));
        return Unit.INSTANCE;
    }
}
