/*
 * Keeps a SearchResultsArticlesAdapter's flat `mData` list in step with one search LiveData
 * stream, and sends the matching RecyclerView notifications. `kind` 0 clears everything when a
 * true flag arrives. `kind` 1 handles article pages, placeholders, the loading row and errors.
 * `kind` 2 manages the publications section, `kind` 3 the interests section, and any other value
 * the books section. Section headers and list rows go near the top of `mData`, and `headerCount`
 * is raised by exactly the number of such entries inserted. Every branch changes `mData` before it
 * notifies, so the reported positions match the list.
 */
package app.publications2;

import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.common.Result;
import app.di.AppComponent4;
import flow.FlowEntry;
import app.flow.PlaceholderEntry;
import app.items.FeedItem;
import app.items.HeaderItem;
import app.search.SearchResultsViewModel;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SearchResultsObserver implements Observer {
    // Selects which search state (reset, articles, publications, interests, books) is handled.
    public final int kind;
    public final SearchResultsArticlesAdapter adapter;

    public SearchResultsObserver(SearchResultsArticlesAdapter adapter, int i) {
        this.kind = i;
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object obj) {
        int itemCount;
        boolean z;
        boolean addRow;
        // `i` is used first as a flag meaning "empty" and later as a count of inserted entries.
        // `i2` is the insertion index for a section, starting at 2 so that it lands after the
        // publications header and row.
        int i = 0;
        int i2 = 2;
        switch (this.kind) {
            case 0:
                SearchResultsArticlesAdapter this$0 = this.adapter;
                Boolean isLoading = (Boolean) obj;
                // Only `Boolean.TRUE` clears the list; false or null leave it untouched.
                if (Boolean.TRUE.equals(isLoading)) {
                    SearchResultsViewModel searchViewModel = this$0.viewModel.get();
                    androidx.lifecycle.MutableLiveData<Boolean> searchEnabled;
                    if (searchViewModel == null) {
                        searchEnabled = null;
                    } else {
                        searchEnabled = searchViewModel.isSearchEnabled;
                    }
                    if (searchEnabled != null) {
                        // `postValue` sets `isSearchEnabled` to null asynchronously; the change
                        // reaches observers on the main thread later.
                        searchEnabled.postValue(null);
                    }
                    // The size is captured before clearing so the removed range covers every old
                    // entry; for example, 12 entries gives `notifyItemRangeRemoved(0, 12)`.
                    // `headerCount` drops to 0 because the section entries went too.
                    int size = this$0.mData.size();
                    this$0.mData.clear();
                    this$0.notifyItemRangeRemoved(0, size);
                    this$0.headerCount = 0;
                    return;
                }
                return;
            case 1:
                SearchResultsArticlesAdapter this$02 = this.adapter;
                Result resultValue = (Result) obj;
                if (resultValue instanceof Result.Loading) {
                    Result.Loading loading = (Result.Loading) resultValue;
                    // Results that `isCurrentResult` rejects are ignored completely, with no
                    // header, loading-row or list changes.
                    if (this$02.isCurrentResult((ArticlesSearchResult) loading.getValue())) {
                        if (this$02.showAll) {
                            this$02.addAllSectionHeader();
                        }
                        // `isUpdating` is true only for the duration of `removeLoadingItem` and is
                        // reset right after it.
                        this$02.isUpdating = true;
                        this$02.removeLoadingItem();
                        this$02.isUpdating = false;
                        int startOffset = ((ArticlesSearchResult) loading.getValue()).getStartOffset();
                        List<FeedItem> items = ((ArticlesSearchResult) loading.getValue()).getItems();
                        // A first page, or a list that holds no articles yet, appends the whole
                        // item list. Otherwise only the part beyond `startOffset` is new.
                        if (startOffset == 0 || this$02.isArticlesEmpty()) {
                            if (items == null || items.isEmpty()) {
                                i = 1;
                            }
                            // `i ^ 1` is nonzero exactly when `i` is 0, that is, when there are
                            // items to show; otherwise nothing was found and paging stops.
                            if ((i ^ 1) != 0) {
                                this$02.setArticlesFound(true);
                                int size2 = this$02.mData.size();
                                int x = this$02.pendingHeaderCount();
                                this$02.mData.addAll(this$02.toEntries(items));
                                // `pendingHeaderCount` is read before the add, and the notified
                                // count is that number plus the item count. For example, with
                                // `mData` size 5, 2 pending headers and 10 items, positions 5 to
                                // 16 are reported as 12 insertions.
                                this$02.notifyItemRangeInserted(size2, x + items.size());
                                this$02.isLastPage = false;
                            } else {
                                this$02.setArticlesFound(false);
                                this$02.isLastPage = true;
                            }
                        } else {
                            int size3 = this$02.mData.size();
                            // `items` is treated as the whole list so far, and entries before
                            // `startOffset` are already shown. For example, offset 20 with 30
                            // items appends items 20–29, 10 entries, at the old end. A list no
                            // longer than the offset means there is no new page.
                            if (items != null && items.size() > startOffset) {
                                List<FeedItem> list = items.subList(startOffset, items.size());
                                this$02.mData.addAll(this$02.toEntries(list));
                                this$02.notifyItemRangeInserted(size3, list.size());
                                // Analytics fire only when the selected category, read from the
                                // view model's `newspaperItems` LiveData, matches this adapter's
                                // tab: All when `showAll` is set, otherwise Articles. The reported
                                // count is the full item list's size, not only the new page.
                                SearchPagerAdapter.SearchCategory searchCategory = this$02.showAll ? SearchPagerAdapter.SearchCategory.All : SearchPagerAdapter.SearchCategory.Articles;
                                SearchPagerAdapter.SearchCategory selected = null;
                                SearchResultsViewModel searchViewModel2 = this$02.viewModel.get();
                                if (searchViewModel2 != null) {
                                    LiveData selectedCategory = searchViewModel2.newspaperItems;
                                    if (selectedCategory != null) {
                                        selected = (SearchPagerAdapter.SearchCategory) selectedCategory.getValue();
                                    }
                                }
                                if (selected == searchCategory) {
                                    AppComponent4.getInstance().analytics.trackSearchResults(items.size(), this$02.showAll);
                                }
                            } else {
                                this$02.isLastPage = true;
                            }
                        }
                    }
                } else if (resultValue instanceof Result.Success) {
                    if (this$02.showAll) {
                        this$02.addAllSectionHeader();
                        int size4 = this$02.mData.size();
                        int x2 = this$02.pendingHeaderCount();
                        // The header insertion is notified only when headers are actually pending,
                        // so no empty range is sent.
                        if (x2 > 0) {
                            this$02.notifyItemRangeInserted(size4, x2);
                        }
                    }
                    // With no cached articles, three placeholders are appended and reported as one
                    // range ending at the list's end; for example, size 4 becomes 7 and positions
                    // 4 to 6 are notified.
                    if (this$02.cachedArticles().isEmpty()) {
                        this$02.mData.add(new PlaceholderEntry());
                        this$02.mData.add(new PlaceholderEntry());
                        this$02.mData.add(new PlaceholderEntry());
                        this$02.notifyItemRangeInserted(this$02.mData.size() - 3, 3);
                    } else {
                        // Cached articles are shown only when the list has no articles yet, so
                        // they are not appended a second time; the loading row is added either
                        // way.
                        if (this$02.isArticlesEmpty()) {
                            List<FeedItem> cached = this$02.cachedArticles();
                            int size5 = this$02.mData.size();
                            int x3 = this$02.pendingHeaderCount();
                            this$02.mData.addAll(this$02.toEntries(cached));
                            this$02.notifyItemRangeInserted(size5, x3 + cached.size());
                        }
                        this$02.addLoadingItem();
                    }
                } else if (resultValue instanceof Result.Failure) {
                    if (this$02.showAll) {
                        this$02.addAllSectionHeader();
                    }
                    this$02.isUpdating = true;
                    this$02.removeLoadingItem();
                    this$02.isUpdating = false;
                    this$02.setArticlesFound(false);
                    // A failure removes the loading row, marks that no articles were found and
                    // shows a long toast with the network error text from the application context.
                    Toast.makeText(AppComponent4.getInstance().appContext, AppComponent4.getInstance().appContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
                } else if (resultValue instanceof Result.Idle) {
                    // Idle does the same cleanup as Failure, but without the toast.
                    this$02.isUpdating = true;
                    this$02.removeLoadingItem();
                    this$02.isUpdating = false;
                    this$02.setArticlesFound(false);
                }
                return;
            case 2:
                SearchResultsArticlesAdapter this$03 = this.adapter;
                Result resultValue2 = (Result) obj;
                if (resultValue2 instanceof Result.Loading) {
                    // The publications value nests the newspaper collection one level down; a null
                    // or empty collection means the section should not be shown.
                    Collection<CatalogItem> b = (Collection) ((PublicationsSearchResult) ((Result.Loading) resultValue2).getValue()).getNewspapers().getValue();
                    if (b == null || b.isEmpty()) {
                        i = 1;
                    }
                    if (i != 0) {
                        this$03.removePublicationsSection();
                        return;
                    }
                    // The publications section is always a header at position 0 and its list row
                    // at 1. It is inserted only if missing, `headerCount` grows by 2, and
                    // `onPublicationsShown` runs only on that first insertion.
                    if (!this$03.hasPublicationsSection()) {
                        this$03.mData.add(0, new FlowEntry(new HeaderItem(HeaderItem.HeaderType.SEARCH_PUBLICATIONS)));
                        this$03.mData.add(1, new FlowEntry(new SearchResultsArticlesView.PublicationsListItem()));
                        this$03.headerCount += 2;
                        this$03.notifyItemRangeInserted(0, 2);
                        Function0<Unit> function0 = this$03.onPublicationsShown;
                        if (function0 != null) {
                            function0.invoke();
                        }
                    }
                    // `updateSections` runs whether the section was just inserted or already
                    // present.
                    this$03.updateSections();
                    return;
                } else if (resultValue2 instanceof Result.Failure) {
                    // Failure and Idle both remove the section, so it disappears whenever the
                    // latest publications result has no list.
                    this$03.removePublicationsSection();
                    return;
                } else if (resultValue2 instanceof Result.Idle) {
                    this$03.removePublicationsSection();
                    return;
                } else {
                    return;
                }
            case 3:
                SearchResultsArticlesAdapter this$04 = this.adapter;
                Result resultValue3 = (Result) obj;
                if (resultValue3 instanceof Result.Loading) {
                    Collection collection = (Collection) ((Result.Loading) resultValue3).getValue();
                    if (collection == null || collection.isEmpty()) {
                        i = 1;
                    }
                    if (i != 0) {
                        this$04.removeInterestsSection();
                        return;
                    }
                    // The interests section starts at index 2 when publications occupy positions 0
                    // and 1, and at 0 otherwise.
                    if (!this$04.hasPublicationsSection()) {
                        i2 = 0;
                    }
                    List<FlowEntry> mData = this$04.mData;
                    if (!mData.isEmpty()) {
                        // If any books entry exists, interests go after the two books entries. For
                        // example, with publications and books present the header lands at index
                        // 4.
                        Iterator<FlowEntry> it = mData.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                itemCount = 0;
                                break;
                            } else if (this$04.isBooksItem(it.next())) {
                                itemCount = 1;
                                break;
                            }
                        }
                    } else {
                        itemCount = 0;
                    }
                    if (itemCount != 0) {
                        i2 += 2;
                    }
                    List<FlowEntry> mData2 = this$04.mData;
                    if (!mData2.isEmpty()) {
                        // The header is inserted only if no interests header exists yet; `i` then
                        // counts 1 inserted entry.
                        Iterator<FlowEntry> it2 = mData2.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                z = true;
                                break;
                            } else if (this$04.isInterestsHeader(it2.next())) {
                                z = false;
                                break;
                            }
                        }
                    } else {
                        z = true;
                    }
                    if (z) {
                        this$04.mData.add(i2, new FlowEntry(new HeaderItem(HeaderItem.HeaderType.SEARCH_INTERESTS)));
                        i = 1;
                    }
                    List<FlowEntry> mData3 = this$04.mData;
                    addRow = true;
                    if (!mData3.isEmpty()) {
                        // The list row goes directly after the header position and is added only
                        // if no interests row exists yet.
                        Iterator<FlowEntry> it3 = mData3.iterator();
                        while (true) {
                            if (!it3.hasNext()) {
                                break;
                            } else if (this$04.isInterestsItem(it3.next())) {
                                addRow = false;
                                break;
                            }
                        }
                    }
                    if (addRow) {
                        this$04.mData.add(i2 + 1, new FlowEntry(new SearchResultsArticlesView.InterestsListItem()));
                        i++;
                    }
                    // `i` is now 0, 1 or 2, and the same count feeds `headerCount` and the
                    // notified range. For example, with only publications present and both entries
                    // new, `notifyItemRangeInserted(2, 2)` is sent. When both entries already
                    // exist the range is empty.
                    this$04.headerCount += i;
                    this$04.notifyItemRangeInserted(i2, i);
                    this$04.updateSections();
                    return;
                } else if (resultValue3 instanceof Result.Failure) {
                    // Failure and Idle both drop the interests section.
                    this$04.removeInterestsSection();
                    return;
                } else if (resultValue3 instanceof Result.Idle) {
                    this$04.removeInterestsSection();
                    return;
                } else {
                    return;
                }
            default:
                SearchResultsArticlesAdapter this$05 = this.adapter;
                Result resultValue4 = (Result) obj;
                if (resultValue4 instanceof Result.Loading) {
                    Collection collection2 = (Collection) ((Result.Loading) resultValue4).getValue();
                    if (collection2 == null || collection2.isEmpty()) {
                        i = 1;
                    }
                    if (i != 0) {
                        this$05.removeBooksSection();
                        return;
                    }
                    // Unlike interests, books do not skip past another section: they start at 2
                    // after publications or at 0, so books are placed before an existing interests
                    // section.
                    if (!this$05.hasPublicationsSection()) {
                        i2 = 0;
                    }
                    List<FlowEntry> mData4 = this$05.mData;
                    if (!mData4.isEmpty()) {
                        Iterator<FlowEntry> it4 = mData4.iterator();
                        while (true) {
                            if (!it4.hasNext()) {
                                z = true;
                                break;
                            } else if (this$05.isBooksHeader(it4.next())) {
                                z = false;
                                break;
                            }
                        }
                    } else {
                        z = true;
                    }
                    if (z) {
                        this$05.mData.add(i2, new FlowEntry(new HeaderItem(HeaderItem.HeaderType.SEARCH_BOOKS)));
                        i = 1;
                    }
                    List<FlowEntry> mData5 = this$05.mData;
                    addRow = true;
                    if (!mData5.isEmpty()) {
                        Iterator<FlowEntry> it5 = mData5.iterator();
                        while (true) {
                            if (!it5.hasNext()) {
                                break;
                            } else if (this$05.isBooksItem(it5.next())) {
                                addRow = false;
                                break;
                            }
                        }
                    }
                    if (addRow) {
                        this$05.mData.add(i2 + 1, new FlowEntry(new SearchResultsArticlesView.BooksListItem()));
                        i++;
                    }
                    // As for interests, `headerCount` and the notified range both use the same 0–2
                    // count of entries actually inserted.
                    this$05.headerCount += i;
                    this$05.notifyItemRangeInserted(i2, i);
                    this$05.updateSections();
                    return;
                } else if (resultValue4 instanceof Result.Failure) {
                    // Failure and Idle both remove the books section.
                    this$05.removeBooksSection();
                    return;
                } else if (resultValue4 instanceof Result.Idle) {
                    this$05.removeBooksSection();
                    return;
                } else {
                    return;
                }
        }
    }
}
