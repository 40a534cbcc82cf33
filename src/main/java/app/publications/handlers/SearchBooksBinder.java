/*
 * Binds a books results view to its view model when run; the View argument is only checked for
 * null. It first runs and unsets the view's onClear function, then sizes book cells from the
 * view's width and installs a BooksAdapter when an OpenBookHelper is still reachable. After that
 * it adds a scroll listener and the bookResults and booksState observers, stores a
 * BooksClearAction that removes those observers in the view's clearCallback, and restores the
 * layout manager's saved state under the view's viewStateKey.
 */
package app.publications.handlers;

import android.graphics.Point;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView;

import kotlin.Unit;
import app.bookcatalog.BookRepository;
import books.BooksAdapter;
import app.common.Result;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.issue.OpenBookHelper;
import app.search.SearchResultsViewModel;
import app.util.MathUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class SearchBooksBinder extends Lambda implements Function1 {
    public final SearchResultsBooksView booksView;
    public final LifecycleOwner lifecycleOwner;
    public final SearchResultsViewModel booksViewModel;

    public SearchBooksBinder(SearchResultsBooksView searchResultsBooksView, LifecycleOwner owner, SearchResultsViewModel searchViewModel) {
        super(1);
        this.booksView=searchResultsBooksView;
        this.lifecycleOwner=owner;
        this.booksViewModel=searchViewModel;
    }

    @Override
    public Object invoke(Object view) {
        View it = (View) view;
        Intrinsics.checkNotNullParameter(it, "it");
        // Runs whatever clear function an earlier binding left, then unsets it so the same
        // function cannot run a second time.
        Function0<Unit> function0 = booksView.getOnClear();
        if (function0 != null) {
            function0.invoke();
        }
        booksView.setOnClear(null);
        SearchResultsBooksView booksViewHolder = booksView;
        LifecycleOwner owner = lifecycleOwner;
        SearchResultsViewModel searchViewModel = booksViewModel;
        // The column count comes from a resource and is passed to MathUtils.calculateItemWidth
        // both as the column count and as the final argument.
        int columnsNumber = booksViewHolder.getResources().getInteger(R.integer.publications_column_count);
        int measuredWidth = booksViewHolder.getMeasuredWidth();

        ViewGroup viewGroup = booksViewHolder.itemsRecycler;
        // A missing recycler throws an uninitialized-property exception here, before any adapter
        // or observer is set.
        if (viewGroup == null) Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
        int viewWidth = measuredWidth - viewGroup.getPaddingLeft();

        ViewGroup viewGroup2 = booksViewHolder.itemsRecycler;
        if (viewGroup2 == null) Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
        // Usable width is the measured width minus the recycler's left and right padding; for
        // example 1000 with padding 20 on each side gives 960.
        int itemWidth = viewWidth - viewGroup2.getPaddingRight();

        int intValue = MathUtils.calculateItemWidth(booksViewHolder.horizontalSpacing, columnsNumber, itemWidth, columnsNumber);
        // Cell height is 1.29 times the computed width, truncated to an int: a width of 100 gives
        // a height of 129.
        int intValue2 = (int) (intValue * 1.29f);
        Point size = new Point(intValue, intValue2);

        // The adapter is replaced only when the weak reference is set and still holds an
        // OpenBookHelper; otherwise the recycler keeps its current adapter. A missing book
        // repository is passed to BooksAdapter as null.
        WeakReference<OpenBookHelper> openBookHelperRef = booksViewHolder.openBookHelperRef;
        if (openBookHelperRef != null) {
            OpenBookHelper openBookHelper = openBookHelperRef.get();
            if (openBookHelper != null) {
                RecyclerView recyclerView = booksViewHolder.itemsRecycler;
                if (recyclerView == null)
                    Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");

                WeakReference<BookRepository> booksRepositoryRef = booksViewHolder.booksRepositoryRef;
                BooksAdapter booksAdapter = new BooksAdapter(size, false, booksViewHolder, booksViewHolder.helper, openBookHelper,
                        booksRepositoryRef != null ? booksRepositoryRef.get() : null);
                recyclerView.setAdapter(booksAdapter);
            }
        }

        RecyclerView recyclerView = booksViewHolder.itemsRecycler;
        if (recyclerView == null) Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");

        // A new scroll listener is added on each binding.
        recyclerView.addOnScrollListener(new BooksScrollListener(searchViewModel));
        // The view is the bookResults observer and its loadingState the booksState observer, the
        // same pair that BooksClearAction removes.
        searchViewModel.bookResults.observe(owner, booksViewHolder);
        LiveData<Result<Boolean>> liveData2 = searchViewModel.booksState;
        // Throws the same uninitialized-property exception as BooksClearAction when booksState was
        // never set, after bookResults is already observed.
        if (liveData2 == null)
            Intrinsics.throwUninitializedPropertyAccessException("booksSearchStatus");
        liveData2.observe(owner, booksViewHolder.loadingState);
        // Holds the action that undoes the two observer registrations just made.
        booksViewHolder.clearCallback = new BooksClearAction(booksViewHolder, searchViewModel);

        RecyclerView recyclerView2 = booksViewHolder.itemsRecycler;
        if (recyclerView2 == null)
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
        RecyclerView.LayoutManager layoutManager = recyclerView2.getLayoutManager();
        if (layoutManager != null) {
            // Saved states are kept in the view model that viewModelRef still holds, keyed by
            // viewStateKey. If that model is gone or has no entry for the key, null is passed to
            // onRestoreInstanceState.
            SearchResultsViewModel searchViewModel2 = booksViewHolder.viewModelRef.get();
            Parcelable parcelable = null;
            Map<String, Parcelable> map = searchViewModel2 != null ? searchViewModel2.savedStates : null;
            String str = booksViewHolder.viewStateKey;
            if (map != null) parcelable = map.get(str);
            layoutManager.onRestoreInstanceState(parcelable);
        }

        return Unit.INSTANCE;
    }
}
