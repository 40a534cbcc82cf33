/*
 * Shows a document's pages as a horizontal strip of thumbnails in which the user toggles pages on
 * and off. loadDocument takes the document from the local library catalog when it is there and
 * posts it through the view; otherwise it requests the issue from the current service. Both
 * adapters share PageAdapter's click and selection logic: PagesAdapter loads thumbnails from URLs
 * with Glide, and LibraryItemAdapter builds them from bitmap layers on disk. Selection is a set of
 * 1-based page numbers, copied from the view when an adapter is built and reported to the
 * SelectionListener after each toggle. Background bitmap loads are tracked in the view's
 * disposables container.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.IssueRequests;

import app.decoration.EvenPositionDecoration;
import app.di.AppComponent4;
import app.handlers.DispatchRunnable;
import app.home2.RecycleAwareAdapter;
import app.home2.ViewHolderBase;
import pages.PagesDisplay;
import presenter.PagesPresenter;
import app.render.PageBitmaps;
import app.render.SizeSnapper;
import app.resources.ScreenUtils;
import app.feed.CallbackDispatcher;
import app.feed.UiUpdateTask;
import thumbnails.ThumbnailGlideModule;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class PagesView extends RecyclerViewEx implements PagesDisplay {
    public static final int DEFAULT_PAGE = 0;
    /**
     * Pages to preselect. This is read only when a PageAdapter is constructed, so setting it later
     * does not change an existing adapter's selection.
     */
    public Set<Integer> selectedPages;
    public SelectionListener selectionListener;
    public LinearLayoutManager layoutManager;
    public PagesPresenter adapter;
    public boolean pendingRefresh;
    /**
     * Collects the per-bind bitmap loads that LibraryItemAdapter starts.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public PagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The strip starts horizontal and not reversed; setReversed can flip it later.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // The presenter takes this view; loadDocument reads it back from presenter.view and casts
        // it to PagesView.
        adapter = new PagesPresenter(this);
    }


    public void loadDocument(@NonNull String documentId) {
        PagesPresenter presenter = adapter;
        // use the copy from my library when there is one, otherwise request the issue
        MyLibraryItem item = AppComponent4.get().getMyLibraryCatalog().findItemById(documentId);
        // A catalog hit is posted through the view, so it runs later on the UI thread instead of
        // inside this call.
        if (item != null) {
            PagesView view = (PagesView) presenter.view;
            view.post(new DispatchRunnable(view, item));
        } else {
            // The request runs on the io scheduler. Its result goes to CallbackDispatcher with the
            // document id, and errors go to RxJava's default error consumer. The subscription is
            // kept in the presenter's disposables.
            presenter.disposables
                    .add(IssueRequests.requestIssue(AppComponent4.get().getServiceManager().getCurrentService(), documentId)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(new CallbackDispatcher(presenter, documentId), io.reactivex.internal.functions.Functions.ERROR_CONSUMER));
        }
    }

    /**
     * Both padding getters return a fixed 8 dp and ignore the values stored by setPadding.
     */
    @Override
    public int getPaddingLeft() {
        return ScreenUtils.dpToPx(8);
    }

    @Override
    public int getPaddingRight() {
        return ScreenUtils.dpToPx(8);
    }

    public final void setReversed(boolean reversed) {
        layoutManager.setReverseLayout(reversed);

        // The decoration gets the same direction flag as the layout manager so the two stay in
        // step.
        addItemDecoration(new EvenPositionDecoration(reversed));
        // The refresh is flagged and then posted, so UiUpdateTask runs later on the UI thread
        // rather than during this call.
        pendingRefresh = true;
        post(new UiUpdateTask(this));
    }


    /** Scrolls to a 1-based page number; 0 or less leaves the strip at its start. */
    public void showPage(int pageNumber) {
        if (pageNumber > 0) {
            scrollToPosition(pageNumber - 1);
        }
    }

    public void setListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSelectedPages(Set<Integer> selectedPages) {
        this.selectedPages = selectedPages;
    }

    /**
     * Binding shared by both adapters. It is an inner class so it can read the view's preset
     * selection and its listener.
     */
    public abstract class PageAdapter extends RecycleAwareAdapter {
        public Set<Integer> selectedPages;

        public PageAdapter() {
            // Each adapter owns its own copy, so toggles change this set and not the view's
            // selectedPages field.
            selectedPages = new HashSet<>();
            if (PagesView.this.selectedPages != null) {
                selectedPages.addAll(PagesView.this.selectedPages);
            }
        }

        @NonNull
        public SelectableViewPage bindPage(@NonNull final PageViewHolder holder, final int position) {
            final SelectableViewPage page = holder.pageView;
            // Selection uses 1-based page numbers: position 0 is page 1.
            final int pageNumber = position + 1;

            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = false;
                    // Set.remove returns true only if the page was selected, so one call both
                    // tests and deselects it; otherwise the page is added.
                    if (selectedPages.remove(pageNumber)) {
                        checked = false;
                    } else {
                        checked = true;
                        selectedPages.add(pageNumber);
                    }

                    page.setChecked(checked);
                    if (outer().selectionListener != null) {
                        // The listener gets this adapter's live set rather than a copy, so later
                        // toggles change what it holds.
                        outer().selectionListener.onSelectionChanged(selectedPages);
                    }

                    page.invalidate();
                }
            });

            // A recycled holder is reset from the set, so the check mark follows the page and not
            // the view.
            page.setChecked(selectedPages.contains(pageNumber));
            // This receives the 0-based position, while the selection set uses position + 1.
            page.setPageNumber(position);
            // Clears any bitmap left from the holder's previous page before the new load fills it.
            page.setImageBitmap(null);

            return page;
        }

        final PagesView outer() {
            return PagesView.this;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The page gets the id image so that PageViewHolder can find it inside the wrapper
            // layout.
            ImageView view = new SelectableViewPage(PagesView.this.getContext());
            view.setId(R.id.image);
            RelativeLayout parentLayout = new RelativeLayout(PagesView.this.getContext());
            // Width is 140 dp passed through SizeSnapper. Height is the strip's height when the
            // holder is created, so a holder made before the first layout gets 0.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    SizeSnapper.snapWidth(ScreenUtils.dpToPx(140)),
                    PagesView.this.getHeight());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parentLayout.addView(view, layoutParams);
            return new PageViewHolder(parentLayout);
        }

        public class PageViewHolder extends ViewHolderBase {
            public SelectableViewPage pageView;

            public PageViewHolder(View view) {
                super(view);
                pageView = view.findViewById(R.id.image);

            }

            @Override
            public void bind() {
                ThumbnailGlideModule.clearView(PagesView.this.getContext(), pageView);
            }
        }
    }

    public class PagesAdapter extends PageAdapter {
        public List<String> urls;

        public PagesAdapter(@NonNull List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
            SelectableViewPage page = bindPage((PageViewHolder) holder, index);
            // Glide loads this index's URL straight into the page with animation off. Glide ties
            // each request to its target view, so a rebind replaces the earlier load.
            com.bumptech.glide.Glide.with(holder.itemView.getContext()).load(urls.get(index)).apply(new com.bumptech.glide.request.RequestOptions().dontAnimate()).into(page);
        }
    }

    public class LibraryItemAdapter extends PageAdapter {
        public MyLibraryItem document;

        public LibraryItemAdapter(@NonNull MyLibraryItem document) {
            this.document = document;
        }

        @Override
        public int getItemCount() {
            // One item for each page the library item reports.
            return document.getPageCount();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final SelectableViewPage page = bindPage((PageViewHolder) holder, position);
            final int pageNumber = position + 1;
            final RecyclerView.ViewHolder pageHolder = holder;
            Callable<Bitmap> bitmapCallable = new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    // Runs on the io thread and reads the layers for the 1-based page number from
                    // the document's pages directory.
                    Bitmap[] bitmaps = PageBitmaps.loadPageBitmaps(document.getPagesDir(), pageNumber);
                    Bitmap pageBitmap = null;
                    if (bitmaps != null && bitmaps.length != 0 && bitmaps[0] != null) {
                        // The result takes its size and config from the first layer. With no
                        // layers, or a null first layer, the callable returns null.
                        pageBitmap = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), bitmaps[0].getConfig());
                        Canvas canvas = new Canvas(pageBitmap);
                        // Layers are drawn in array order at the origin with an identity matrix,
                        // so later layers cover earlier ones; null layers are skipped.
                        for (Bitmap b : bitmaps) {
                            if (b != null) {
                                canvas.drawBitmap(b, new Matrix(), null);
                            }
                        }
                    }
                    return pageBitmap;
                }
            };

            io.reactivex.disposables.Disposable disposable = new io.reactivex.internal.operators.single.SingleFromCallable<>(bitmapCallable)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object bitmap) throws Exception {
                            // The bitmap is applied on the main thread only if the holder still
                            // shows the position it was bound for. For example, a holder bound at
                            // 3 and rebound to 10 before the load finishes drops the page-4
                            // bitmap.
                            if (pageHolder.getAdapterPosition() == position) {
                                page.setImageBitmap((Bitmap) bitmap);
                            }
                        }
                    }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER);
            // Each bind adds a subscription to the view-wide container; a load for a recycled
            // holder is not cancelled here, but its result is dropped once the holder shows
            // another position.
            disposables.add(disposable);
        }
    }

    /**
     * Called with the adapter's current set of 1-based page numbers after each toggle.
     */
    public interface SelectionListener {
        void onSelectionChanged(Set<Integer> selectedPages);
    }
}
