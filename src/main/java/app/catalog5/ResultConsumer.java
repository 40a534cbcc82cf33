/*
 * Serves as the four RxJava callbacks of CatalogViewModel in one class, with kind choosing the
 * behaviour. Kinds 0 and 1 handle the success and error of the collection-list load and post to
 * issueListLiveData. Kind 2 and any other value handle the newspaper lookup and post to
 * issuesLiveData. Errors become a Result through ScreenUtils.toErrorResult with the owner's
 * resourcesManager, and every outcome is delivered with postValue.
 */
package app.catalog5;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.common.Result;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.resources.ScreenUtils;

import app.social.CollectionList;

public final class ResultConsumer implements Consumer {
    /**
     * 0 = collection list, 1 = list error, 2 = newspaper matches, anything else = newspaper error.
     */
    public final int kind;
    public final CatalogViewModel owner;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                CatalogViewModel catalogViewModel = this.owner;
                CollectionList list = (CollectionList) obj;
                // These Kotlin checks throw NullPointerException when the owner or the emitted
                // value is null.
                Intrinsics.checkNotNullParameter(catalogViewModel, "this$0");
                MutableLiveData<Result<CollectionList>> liveData = catalogViewModel.issueListLiveData;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                liveData.postValue(new Result.Loading(list, false));
                return;
            case 1:
                CatalogViewModel catalogViewModel2 = this.owner;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(catalogViewModel2, "this$0");
                MutableLiveData<Result<CollectionList>> liveData2 = catalogViewModel2.issueListLiveData;
                Intrinsics.checkNotNullExpressionValue(th, "it");
                liveData2.postValue(ScreenUtils.toErrorResult(th, catalogViewModel2.resourcesManager));
                return;
            case 2:
                CatalogViewModel catalogViewModel3 = this.owner;
                List list2 = (List) obj;
                Intrinsics.checkNotNullParameter(catalogViewModel3, "this$0");
                // A null or empty list posts a Failure with an empty message. Otherwise only the
                // first match is posted: three matches post the first item as Loading.
                if (list2 == null || list2.size() <= 0) {
                    catalogViewModel3.issuesLiveData.postValue(new Result.Failure("", false, null, false));
                    return;
                }
                MutableLiveData<Result<CatalogItem>> liveData3 = catalogViewModel3.issuesLiveData;
                Object first = CollectionsKt.first(list2);
                Intrinsics.checkNotNullExpressionValue(first, "it.first()");
                liveData3.postValue(new Result.Loading(first, false));
                return;
            // Any kind other than 0, 1 or 2 lands here and treats the value as a Throwable.
            default:
                CatalogViewModel catalogViewModel4 = this.owner;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(catalogViewModel4, "this$0");
                MutableLiveData<Result<CatalogItem>> liveData4 = catalogViewModel4.issuesLiveData;
                Intrinsics.checkNotNullExpressionValue(th2, "it");
                liveData4.postValue(ScreenUtils.toErrorResult(th2, catalogViewModel4.resourcesManager));
                return;
        }
    }

    public ResultConsumer(CatalogViewModel catalogViewModel, int i) {
        this.kind = i;
        this.owner = catalogViewModel;
    }
}
