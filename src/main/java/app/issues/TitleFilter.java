/*
 * A one-argument Kotlin function that narrows a catalog result to the items whose cid appears in
 * productIds. It stores the outcome in the repository's issuesState and then passes that state to
 * completion.
 */
package app.issues;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.common.Result;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class TitleFilter extends Lambda<Unit> implements Function1<Result<List<CatalogItem>>, Unit> {
    public final Function1 completion;
    public final List<String> productIds;
    public final NewspaperRepository repository;

    public TitleFilter(NewspaperRepository newspaperRepository, Function1 function1, List<String> list) {
        super(1);
        this.repository = newspaperRepository;
        this.completion = function1;
        this.productIds = list;
    }

    @Override
    public Unit invoke(Result<List<CatalogItem>> result) {
        ArrayList arrayList;
        Result<List<CatalogItem>> result2 = result;
        Intrinsics.checkNotNullParameter(result2, "it");
        List value = result2.getValue();
        // A result with no value becomes a Failure below, while an empty list stays a Loading
        // holding an empty list.
        if (value == null) {
            arrayList = null;
        } else {
            List list = this.productIds;
            arrayList = new ArrayList();
            // Keeps source order: for example, productIds [a, b] and items with cid a, c, b give
            // the items a and b. Each check scans productIds, so the cost grows with both list
            // sizes.
            for (Object obj : value) {
                if (list.contains(((CatalogItem) obj).cid)) {
                    arrayList.add(obj);
                }
            }
        }
        this.repository.setIssuesState(arrayList == null ? new Result.Failure("", false, null, false) : new Result.Loading(arrayList, false));
        // completion receives the stored state, not a separate copy of the result built above.
        this.completion.invoke(this.repository.issuesState);
        return Unit.INSTANCE;
    }
}
