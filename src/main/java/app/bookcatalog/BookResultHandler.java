/*
 * One Consumer class backs two unrelated callbacks, chosen by constructor. Kind 0 runs on a
 * successful book page for DefaultBooksRepository; kind 1 turns a paged search Result into UI
 * state for a CatalogViewModel. The owner, secondary and filter slots change type with kind, so
 * each branch casts them back. In kind 1, index addresses the view model's titles list and
 * latest-issue LiveData, and wasLoaded, a mutable flag passed by reference, keeps the success path
 * from setting searchResult more than once per flag.
 */
package app.bookcatalog;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import app.common.Result;

import kotlin.collections.CollectionsKt;

import app.books.ConfigHolder;

import app.search.CatalogViewModel;
import app.search.SearchResultState;

import androidx.lifecycle.MutableLiveData;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import io.reactivex.functions.Consumer;

public final class BookResultHandler implements Consumer {

    public final int kind;
    public final Object owner;
    public final int index;
    public final Object secondary;
    public final Object filter;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 1 : {
                CatalogViewModel owner = (CatalogViewModel) this.owner;
                CompositeDisposable loader = (CompositeDisposable) this.secondary;
                int index = this.index;
                Ref.BooleanRef wasLoaded = (Ref.BooleanRef) this.filter;
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(loader, "$loader");
                Intrinsics.checkNotNullParameter(wasLoaded, "$wasLoaded");
                Result resultRes;
                if (result instanceof Result.Failure) {
                    // Failures get a localized connection-error message while keeping their
                    // retryable flag, last value and sticky flag.
                    resultRes = result.failure(owner.resourcesManager.getString(R.string.error_connection), ((Result.Failure) result).getRetryable(), result.valueOrNull(), result.getSticky());
                } else {
                    resultRes = result;
                }

                Intrinsics.checkNotNullExpressionValue(resultRes, "resultRes");
                List list = (List) resultRes.valueOrNull();
                // With a value, the state lists the hub items plus one trailing Loader item when
                // the result is sticky; with no value the state is null.
                SearchResultState searchResultState = list != null ?
                        new SearchResultState(owner.filter, CollectionsKt.plus(owner.toHubItems(resultRes, false), resultRes.getSticky() ? CollectionsKt.listOf(new HubItemView.Loader()) : EmptyList.INSTANCE), EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, null, null, null, 0, 480) :
                        null;
                Result resultState = resultRes.withValue(searchResultState);
                // A failure disposes the loader's subscriptions and goes straight to searchResult,
                // skipping the per-index updates.
                if (resultState instanceof Result.Failure) {
                    loader.dispose();
                    ((MutableLiveData) owner.getSearchResult()).setValue(resultState);
                } else {
                    List<String> titles = owner.titles;
                    // titles must be set before any success arrives, or an uninitialized-property
                    // exception is thrown.
                    if (titles != null) {
                        List items = (List) result.valueOrNull();
                        CatalogItem catalogItem = items != null && !items.isEmpty() ? (CatalogItem) items.get(0) : null;
                        String title = catalogItem != null
                                ? catalogItem.title : null;
                        // Example: an empty or missing list, or a first item with a null title,
                        // stores an empty title.
                        String str = title != null ? title : "";
                        // index must lie within both titles and latestIssues, or set and get throw
                        // IndexOutOfBoundsException.
                        titles.set(index, str);
                        ((MutableLiveData) owner.getLatestIssues().get(index)).setValue(resultState);
                        // true when every latest-issues entry holds a Loading result
                        boolean check = true;
                        for (MutableLiveData<Result<SearchResultState>> issues : owner.getLatestIssues()) {
                            if (!(issues.getValue() instanceof Result.Loading)) {
                                check = false;
                                break;
                            }
                        }
                        // The entry just set counts too, so this fires only when the current
                        // result is itself Loading; afterwards wasLoaded blocks any further
                        // searchResult update through this flag.
                        if (!wasLoaded.element && check) {
                            wasLoaded.element = true;
                            ((MutableLiveData) owner.getSearchResult()).setValue(resultState);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("titles");
                        throw null;
                    }
                }
                break;
            }
            default: {
                // Kind 0 only checks its arguments and requires bookDetailsApi to be non-null,
                // throwing NullPointerException otherwise; this branch does not store the page.
                DefaultBooksRepository owner = (DefaultBooksRepository) this.owner;
                String title = (String) this.secondary;
                NewspaperFilter newspaperFilter = (NewspaperFilter) this.filter;
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
                ConfigHolder detailsApi = owner.bookDetailsApi;
                Intrinsics.checkNotNullExpressionValue(bookPagedResult, "it");
                Objects.requireNonNull(detailsApi);
            }
        }
    }

    /**
     * Kind 0 constructor, used by BookPagedResultMapper for freshly requested pages.
     */
    public BookResultHandler(DefaultBooksRepository books, int index, String title, NewspaperFilter filter) {
        this.kind = 0;
        this.owner = books;
        this.index = index;
        this.secondary = title;
        this.filter = filter;
    }

    public BookResultHandler(CatalogViewModel viewModel, CompositeDisposable loader, int index, Ref.BooleanRef wasLoaded) {
        this.kind = 1;
        this.owner = viewModel;
        this.secondary = loader;
        this.index = index;
        this.filter = wasLoaded;
    }

}
