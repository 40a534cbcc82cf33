/*
 * Turns a click on a toolbar filter control into a one-shot filter request. Kind picks the request
 * type: 0 builds a book-category item, 1 a hub-category item, 2 a country item, 3 a language item,
 * and 4 a hub-category-group item. Any other kind falls back to the book-category branch. Each
 * branch wraps the stored filter, the stored list and the clicked view, and sets the result on the
 * model's search-state live data. It then sets that state back to null straight away. setValue
 * delivers to active observers at once, so clearing it leaves no stale item for an observer that
 * attaches later.
 */
package app.publications.handlers;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.filters.BookCategoryFilterItem;
import app.catalog.filters.CountryFilterItem;
import app.catalog.filters.FilterItem;
import app.catalog.filters.HubCategoryFilterItem;
import app.catalog.filters.HubCategoryGroupItem;
import app.catalog.filters.LanguageFilterItem;
import app.search.SearchStateSource;
import catalog.Category;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each instance handles one kind of control, so the fields never change after construction.
 */
public final class ClickActionHandler implements View.OnClickListener {
    /**
     * Kinds 1 and 4 expect every element to be a Category. Only kind 4 tolerates a null list.
     */
    public final List items;
    public final NewspaperFilter filter;
    public final SearchStateSource model;
    /**
     * Read only in onClick, where 0 and any value outside 1 to 4 share the book-category
     * behaviour.
     */
    public final int kind;

    /**
     * Every branch assigns the same three fields, so any int is accepted and only affects onClick.
     * Passing 4 here gives the same behaviour as the three-argument constructor.
     */
    public ClickActionHandler(SearchStateSource searchStateSource, NewspaperFilter newspaperFilter, List list, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.model = searchStateSource;
                this.filter = newspaperFilter;
                this.items = list;
                return;
            case 2:
                this.model = searchStateSource;
                this.filter = newspaperFilter;
                this.items = list;
                return;
            case 3:
                this.model = searchStateSource;
                this.filter = newspaperFilter;
                this.items = list;
                return;
            default:
                this.model = searchStateSource;
                this.filter = newspaperFilter;
                this.items = list;
        }
    }

    /**
     * Fixes kind to 4, the hub-category-group branch, and accepts a null list.
     */
    public ClickActionHandler(List list, SearchStateSource searchStateSource, NewspaperFilter newspaperFilter) {
        this.kind = 4;
        this.items = list;
        this.model = searchStateSource;
        this.filter = newspaperFilter;
    }

    /**
     * Each branch reads the fields into locals, null-checks them and publishes one filter item.
     * Every branch except kind 4 with a null list also clears the state.
     */
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SearchStateSource searchStateSource = this.model;
                NewspaperFilter newspaperFilter = this.filter;
                List list = this.items;
                int i = PublicationsListToolbar.listFlags;
                // checkNotNullParameter throws NullPointerException for a null field, so a missing
                // model, filter or list fails here before anything is published.
                Intrinsics.checkNotNullParameter(searchStateSource, "$model");
                Intrinsics.checkNotNullParameter(newspaperFilter, "$filter");
                Intrinsics.checkNotNullParameter(list, "$bookCategories");
                MutableLiveData<FilterItem> searchState = searchStateSource.searchState();
                Intrinsics.checkNotNullExpressionValue(view, "view");
                // BookCategoryFilterItem is given the list as stored, with no per-element
                // conversion.
                searchState.setValue(new BookCategoryFilterItem(newspaperFilter, list, view));
                // Clearing right after publishing makes the request an event rather than a lasting
                // state.
                searchStateSource.searchState().setValue(null);
                return;
            case 1:
                SearchStateSource searchStateSource2 = this.model;
                NewspaperFilter newspaperFilter2 = this.filter;
                Iterable iterable = this.items;
                int i2 = PublicationsToolbar.defaultFlags;
                Intrinsics.checkNotNullParameter(searchStateSource2, "$model");
                Intrinsics.checkNotNullParameter(newspaperFilter2, "$filter");
                Intrinsics.checkNotNullParameter(iterable, "$categories");
                MutableLiveData<FilterItem> searchState2 = searchStateSource2.searchState();
                // The capacity is the list's size when it is a Collection, otherwise 10. For
                // example, 3 categories give capacity 3.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    // The element is cast to Category, so a list holding anything else throws
                    // ClassCastException mid-loop, and nothing is published.
                    arrayList.add(new HubItem.Category((Category) it.next()));
                }
                Intrinsics.checkNotNullExpressionValue(view, "view");
                // The converted HubItem.Category list is passed, not the raw list.
                searchState2.setValue(new HubCategoryFilterItem(newspaperFilter2, arrayList, view));
                searchStateSource2.searchState().setValue(null);
                return;
            case 2:
                SearchStateSource searchStateSource3 = this.model;
                NewspaperFilter newspaperFilter3 = this.filter;
                List list2 = this.items;
                int i3 = PublicationsToolbar.defaultFlags;
                Intrinsics.checkNotNullParameter(searchStateSource3, "$model");
                Intrinsics.checkNotNullParameter(newspaperFilter3, "$filter");
                Intrinsics.checkNotNullParameter(list2, "$countries");
                MutableLiveData<FilterItem> searchState3 = searchStateSource3.searchState();
                Intrinsics.checkNotNullExpressionValue(view, "view");
                // Countries are passed as stored, with no conversion.
                searchState3.setValue(new CountryFilterItem(newspaperFilter3, list2, view));
                searchStateSource3.searchState().setValue(null);
                return;
            case 3:
                SearchStateSource searchStateSource4 = this.model;
                NewspaperFilter newspaperFilter4 = this.filter;
                List list3 = this.items;
                int i4 = PublicationsToolbar.defaultFlags;
                Intrinsics.checkNotNullParameter(searchStateSource4, "$model");
                Intrinsics.checkNotNullParameter(newspaperFilter4, "$filter");
                Intrinsics.checkNotNullParameter(list3, "$languages");
                MutableLiveData<FilterItem> searchState4 = searchStateSource4.searchState();
                Intrinsics.checkNotNullExpressionValue(view, "view");
                // Languages are passed as stored, with no conversion.
                searchState4.setValue(new LanguageFilterItem(newspaperFilter4, list3, view));
                searchStateSource4.searchState().setValue(null);
                return;
            // Unlike the other kinds, the list is not null-checked here.
            case 4:
                Iterable iterable2 = this.items;
                SearchStateSource searchStateSource5 = this.model;
                NewspaperFilter newspaperFilter5 = this.filter;
                int i5 = PublicationsToolbar.defaultFlags;
                Intrinsics.checkNotNullParameter(searchStateSource5, "$model");
                Intrinsics.checkNotNullParameter(newspaperFilter5, "$filter");
                // A null list makes the click do nothing: no item is published and the state is
                // not cleared.
                if (iterable2 != null) {
                    MutableLiveData<FilterItem> searchState5 = searchStateSource5.searchState();
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                    Iterator it2 = iterable2.iterator();
                    while (it2.hasNext()) {
                        arrayList2.add(new HubItem.Category((Category) it2.next()));
                    }
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    // Uses the same per-category conversion as kind 1 but wraps the result as a
                    // group item.
                    searchState5.setValue(new HubCategoryGroupItem(newspaperFilter5, arrayList2, view));
                    searchStateSource5.searchState().setValue(null);
                    return;
                }
                return;
            // Also reached for kind 0's twins such as 5 or -1, which build the book-category item
            // exactly as case 0 does.
            default:
                SearchStateSource searchStateSource6 = this.model;
                NewspaperFilter newspaperFilter6 = this.filter;
                List list4 = this.items;
                int i6 = PublicationsToolbar.defaultFlags;
                Intrinsics.checkNotNullParameter(searchStateSource6, "$model");
                Intrinsics.checkNotNullParameter(newspaperFilter6, "$filter");
                Intrinsics.checkNotNullParameter(list4, "$bookCategories");
                MutableLiveData<FilterItem> searchState6 = searchStateSource6.searchState();
                Intrinsics.checkNotNullExpressionValue(view, "view");
                searchState6.setValue(new BookCategoryFilterItem(newspaperFilter6, list4, view));
                searchStateSource6.searchState().setValue(null);
                return;
        }
    }
}
