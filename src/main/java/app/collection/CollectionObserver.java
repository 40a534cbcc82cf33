/*
 * Routes RxJava emissions into a CollectionViewModel's LiveData, with one observer class serving
 * four roles picked by the action code given at construction. Action 0 takes a list of catalog
 * items and publishes either its first item or a failure to collectionsLiveData. Actions 1, 2 and
 * any other value take a Throwable, convert it with ScreenUtils.toErrorResult and the view model's
 * resources, and publish it to collectionsLiveData, messageLiveData and servicesLiveData
 * respectively. Every write uses setValue, so accept must run on the main thread, as the
 * subscription in CollectionViewModel.loadCollection arranges.
 */
package app.collection;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import app.common.Result;
import app.resources.ScreenUtils;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

import io.reactivex.functions.Consumer;

public final class CollectionObserver implements Consumer {
    /**
     * Selects the branch in accept: 0, 1 and 2 have their own cases, and every other value falls
     * to the services error branch.
     */
    public final int action;
    public final CollectionViewModel viewModel;

    public CollectionObserver(CollectionViewModel collectionViewModel, int i) {
        this.action = i;
        this.viewModel = collectionViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int i = this.action;
        CollectionViewModel collectionViewModel = this.viewModel;
        boolean hasItems = false;
        switch (i) {
            case 0:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(collectionViewModel, "this$0");
                // A null or empty list leaves hasItems false, so the failure branch runs; a list
                // of three items instead publishes Loading with the first of them.
                if (list != null) {
                    if (list.size() > 0) {
                        hasItems = true;
                    }
                }
                if (hasItems) {
                    MutableLiveData<Result<CatalogItem>> collections = collectionViewModel.collectionsLiveData;
                    CatalogItem catalogItem = (CatalogItem) CollectionsKt.first(list);
                    Intrinsics.checkNotNullExpressionValue(catalogItem, "it.first()");
                    collections.setValue(new Result.Loading<>(catalogItem, false));
                    return;
                }
                // The failure carries an empty message here, unlike the error branches, which
                // build theirs from the Throwable.
                collectionViewModel.collectionsLiveData.setValue(new Result.Failure<>("", false, null, false));
                return;
            case 1:
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(collectionViewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(error, "it");
                collectionViewModel.collectionsLiveData.setValue(ScreenUtils.toErrorResult(error, collectionViewModel.resources));
                return;
            case 2:
                Throwable messageError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(collectionViewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(messageError, "it");
                collectionViewModel.messageLiveData.setValue(ScreenUtils.toErrorResult(messageError, collectionViewModel.resources));
                return;
            default:
                Throwable servicesError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(collectionViewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(servicesError, "it");
                collectionViewModel.servicesLiveData.setValue(ScreenUtils.toErrorResult(servicesError, collectionViewModel.resources));
                return;
        }
    }
}
