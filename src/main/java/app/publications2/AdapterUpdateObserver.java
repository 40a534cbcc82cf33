/*
 * Pushes search results from LiveData into a SearchPagerAdapter, with `kind` choosing the
 * category. `kind` 0 handles articles, 1 publications, 2 interests, and any other value books. On
 * each change it acts only when the value is a `Result.Loading`: it pulls that category's item
 * list out of the value and calls `updateCategory` with the matching `SearchCategory`. A null
 * value or any other `Result` subtype leaves the adapter untouched.
 */
package app.publications2;

import androidx.lifecycle.Observer;

import app.common.Result;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.List;

public final class AdapterUpdateObserver implements Observer {
    // Selects which search category this observer feeds into the adapter.
    public final int kind;
    public final SearchPagerAdapter adapter;

    public AdapterUpdateObserver(SearchPagerAdapter adapter, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object result) {
        // Values outside 0–2 fall through to the books branch, so an unexpected `kind` never fails
        // here; it just feeds the Books category.
        switch (this.kind) {
            case 0: {
                SearchPagerAdapter adapter = this.adapter;
                Result result2 = (Result) result;
                if (result2 != null && (result2 instanceof Result.Loading)) {
                    ArticlesSearchResult articles = (ArticlesSearchResult) result2.valueOrNull();
                    // Only the first page (start offset 0) replaces the articles category; a later
                    // page, such as one starting at offset 20, is ignored by this observer. The
                    // value is read again below, and a null there passes null items to
                    // `updateCategory`.
                    if (articles != null && articles.getStartOffset() == 0) {
                        ArticlesSearchResult articles2 = (ArticlesSearchResult) result2.valueOrNull();
                        adapter.updateCategory(articles2 == null ? null : articles2.getItems(), SearchPagerAdapter.SearchCategory.Articles);
                    }
                }
                return;
            }
            case 1: {
                SearchPagerAdapter adapter = this.adapter;
                Result result2 = (Result) result;
                if (result2 != null && (result2 instanceof Result.Loading)) {
                    // The publications value nests its list: the newspapers holder's own value is
                    // cast to `List` and handed over as it is.
                    adapter.updateCategory((List) ((PublicationsSearchResult) ((Result.Loading) result2).getValue()).getNewspapers().getValue(), SearchPagerAdapter.SearchCategory.Publications);
                }
                return;
            }
            case 2: {
                SearchPagerAdapter adapter = this.adapter;
                Result result2 = (Result) result;
                if (result2 != null && (result2 instanceof Result.Loading)) {
                    // For interests, and for books below, the `Loading` value itself is the item
                    // list.
                    adapter.updateCategory((List) ((Result.Loading) result2).getValue(), SearchPagerAdapter.SearchCategory.Interests);
                }
                return;
            }
            default: {
                SearchPagerAdapter adapter = this.adapter;
                Result result2 = (Result) result;
                if (result2 != null && (result2 instanceof Result.Loading)) {
                    adapter.updateCategory((List) ((Result.Loading) result2).getValue(), SearchPagerAdapter.SearchCategory.Books);
                }
                return;
            }
        }
    }
}
