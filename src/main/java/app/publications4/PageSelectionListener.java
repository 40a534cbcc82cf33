/*
 * Reacts to page changes on the search results pager by mapping the selected position to the
 * adapter's search category. It asks the view model to retry a pending article search when the
 * user arrives on the Articles page from a different page. It then publishes the new category to
 * the view model's newspaper-items live data. The view model is held through a weak reference, so
 * both steps do nothing once it has been collected.
 */
package app.publications4;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.search.SearchResultsViewModel;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;

import java.lang.ref.WeakReference;

import kotlin.collections.CollectionsKt;

public final class PageSelectionListener extends ViewPager2.OnPageChangeCallback {

    public final WeakReference<SearchResultsViewModel> viewModelRef;
    public final SearchPagerAdapter adapter;
    /**
     * Starts as All, so the first move onto Articles counts as a change and triggers a retry.
     */
    public SearchPagerAdapter.SearchCategory currentDestination = SearchPagerAdapter.SearchCategory.All;

    public PageSelectionListener(@NonNull SearchResultsController controller,
                                 @NonNull SearchPagerAdapter adapter) {
        this.adapter = adapter;
        viewModelRef = new WeakReference<>(controller.viewModel);
    }

    @Override
    public void onPageSelected(int position) {
        SearchPagerAdapter.SearchCategory destination =
                CollectionsKt.toList(adapter.getCategories()).get(position);

        // Only entering Articles from another category retries; a repeated selection of Articles
        // while already on it does not.
        if (destination != currentDestination &&
                destination == SearchPagerAdapter.SearchCategory.Articles) {
            SearchResultsViewModel viewModel = viewModelRef.get();
            if (viewModel != null) {
                viewModel.retryPendingArticleSearch();
            }
        }

        // Updated before publishing, so the next call compares against the page just selected.
        currentDestination = destination;
        SearchResultsViewModel viewModel = viewModelRef.get();
        MutableLiveData liveData = viewModel != null ? viewModel.getNewspaperItems() : null;
        if (liveData != null) {
            liveData.setValue(destination);
        }
    }
}
