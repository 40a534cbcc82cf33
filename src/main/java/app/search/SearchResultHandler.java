/*
 * One-argument callback that forwards every Result it receives, after a non-null check, to the
 * publication view model's onNewspapersLoaded and returns Unit. The result is passed unchanged, so
 * any loading, error or empty handling happens in that method.
 */
package app.search;

import app.common.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SearchResultHandler extends Lambda<Unit> implements Function1<Result<?>, Unit> {
    public final PublicationViewModel presenter;

    public SearchResultHandler(PublicationViewModel publicationViewModel) {
        super(1);
        this.presenter = publicationViewModel;
    }

    @Override 
    public Unit invoke(Result<?> result) {
        Intrinsics.checkNotNullParameter(result, "it");
        this.presenter.onNewspapersLoaded((Result) result);
        return Unit.INSTANCE;
    }
}
