package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.bookcatalog.BookRepository;
import app.common.Result;
import app.issue.OpenBookHelper;
import app.ixnotor.DispatchObserver;
import app.publications.handlers.BooksSpanSizeLookup;
import app.search.SearchResultsViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Books page of the search pager: a grid of the book results of the view model, with a loading
 * status above it. SearchBooksBinder sets the adapter and the observers; this view shows the
 * results it is handed and keeps the grid's scroll state while it is detached.
 */
public class SearchResultsBooksView extends FrameLayout implements Observer<Result<List<Book>>> {

    public static final int DEFAULT_VALUE = 0;

    public LoadingStatusView loadingStatusView;
    public RecyclerView itemsRecycler;
    public int horizontalSpacing;
    public final WeakReference<OpenBookHelper> openBookHelperRef;
    public final WeakReference<BookRepository> booksRepositoryRef;
    public WeakReference<SearchResultsViewModel> viewModelRef = new WeakReference<>(null);
    public final String viewStateKey = "booksTab";
    /** Shows the search status (searching, error, empty) in loadingStatusView. */
    public final DispatchObserver loadingState;
    /** Hands a tapped book to the view model's selectedBook while the view model is reachable. */
    public final carousels.BooksAdapter.BookSelectionListener helper = new carousels.BooksAdapter.BookSelectionListener() {
        @Override
        public void onBookSelected(Book book) {
            SearchResultsViewModel viewModel = viewModelRef.get();
            if (viewModel != null) {
                viewModel.selectedBook.setValue(book);
            }
        }

        @Override
        public void onItemRangeChanged(int start, int end) {
        }
    };
    /** Undoes the last bind; the next bind runs it first. */
    public Function0<Unit> clearCallback;

    public SearchResultsBooksView(Context context, OpenBookHelper openBookHelper, BookRepository bookRepository) {
        super(context);
        openBookHelperRef = new WeakReference<>(openBookHelper);
        booksRepositoryRef = new WeakReference<>(bookRepository);
        horizontalSpacing = getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing);
        View view = LayoutInflater.from(context).inflate(R.layout.search_results_books_view, this);
        loadingStatusView = view.findViewById(R.id.search_results_books_loading_status_view);
        itemsRecycler = view.findViewById(R.id.search_results_books_items_view);
        int spanCount = getResources().getInteger(R.integer.publications_column_count);
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new BooksSpanSizeLookup(this, spanCount));
        itemsRecycler.setLayoutManager(layoutManager);
        loadingState = new DispatchObserver(this, context);
    }

    public Function0<Unit> getOnClear() {
        return clearCallback;
    }

    public void setOnClear(Function0<Unit> onClear) {
        clearCallback = onClear;
    }

    /** Only the top padding changes; the other sides are kept. */
    public void setTopOffset(int topOffset) {
        itemsRecycler.setPadding(itemsRecycler.getPaddingLeft(), topOffset, itemsRecycler.getPaddingRight(), itemsRecycler.getPaddingBottom());
    }

    /** Only the bottom padding changes; the other sides are kept. */
    public void setBottomOffset(int bottomOffset) {
        itemsRecycler.setPadding(itemsRecycler.getPaddingLeft(), itemsRecycler.getPaddingTop(), itemsRecycler.getPaddingRight(), bottomOffset);
    }

    /**
     * Hands the books of a loading or loaded result to the grid's adapter as book cells; Idle
     * clears the grid, and a failure keeps the books shown so far (the loading status tells of it).
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onChanged(Result<List<Book>> result) {
        RecyclerView.Adapter<?> adapter = itemsRecycler.getAdapter();
        if (result == null || !(adapter instanceof ListAdapter)) {
            return;
        }
        ListAdapter<HubItemView<?>, ?> books = (ListAdapter<HubItemView<?>, ?>) adapter;
        if (result instanceof Result.Idle) {
            books.submitList(null);
        } else if (result instanceof Result.Loading || result instanceof Result.Success) {
            List<Book> found = result.getValue();
            List<HubItemView<?>> cells = null;
            if (found != null) {
                cells = new ArrayList<>(found.size());
                for (Book book : found) {
                    cells.add(new HubItemView.Book(new HubItem.SingleBook(book)));
                }
            }
            books.submitList(cells);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The scroll state of this tab is kept in the view model, which the next bind restores.
        SearchResultsViewModel viewModel = viewModelRef.get();
        RecyclerView.LayoutManager layoutManager = itemsRecycler.getLayoutManager();
        if (viewModel != null && layoutManager != null) {
            viewModel.savedStates.put(viewStateKey, layoutManager.onSaveInstanceState());
        }
        // The observers of the last bind are removed once; a later detach does not run it again.
        Function0<Unit> onClear = clearCallback;
        clearCallback = null;
        if (onClear != null) {
            onClear.invoke();
        }
    }
}
