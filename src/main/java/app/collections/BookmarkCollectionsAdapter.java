/*
 * Drives a RecyclerView list for choosing, managing and filing bookmarks into collections,
 * optionally topped by a row for the pages being saved. updateCollections derives the selection
 * sets and counts that getItemCount, getItemViewType and the holders' bind methods then share to
 * map adapter positions onto rows and list indices. Holders turn taps into events published on the
 * global EventBus instead of changing data themselves, except for the selection sets and the
 * caller's selectedPages set, which are edited in place. Subclasses adjust behaviour through
 * createCollectionHolder, getHeaderTitleRes, isSelectable, showsSelectedIcon and onContentClick.
 */
package app.collections;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.PagesView;

import app.article2.Issue;
import app.catalog.mapping.LoadingStatusBinder;
import app.di.AppComponent4;
import bus.EventBus;
import app.home2.RecycleAwareAdapter;
import app.home2.ViewHolderBase;
import app.pageset.CollectionUpdateEvent;
import app.pageset.CollectionsChangedEvent;
import app.resources.ScreenUtils;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.social.PageMeta;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BookmarkCollectionsAdapter extends RecycleAwareAdapter {
    /**
     * Shared by every instance; the summary row formats issue dates with it.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    /** The class's static part under the name Kotlin callers reach it by. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public SimpleDateFormat getDATE_FORMAT() {
            return DATE_FORMAT;
        }
    }

    /**
     * Row mapping assumes labelled collections (type 1 or 2) come first in this list and the other
     * types after them, since the section header is placed after labelledCount collections.
     */
    public List<Collection> collections;
    public Issue issue;
    public app.social.Issue pageSet;
    public boolean isIssueMode;
    /**
     * The caller's set, edited in place by the page picker so the caller sees the current page
     * choice; ThumbnailRenderer also reads it.
     */
    public Set<Integer> selectedPages;
    /**
     * When true, position 0 becomes the page picker or summary row and every later row shifts down
     * by one.
     */
    public boolean hasCreateRow;

    /**
     * selectedCollections is rebuilt on every updateCollections call, while checkedCollections
     * keeps earlier checkbox state across calls; checkbox taps edit both together.
     */
    public Set<Collection> selectedCollections = new HashSet<>();
    public Set<Collection> checkedCollections = new HashSet<>();
    public boolean hasOtherCollections;
    /**
     * labelledCount counts collections of type 1 or 2; hasOtherCollections records whether any
     * other type exists, which adds a section header row.
     */
    public int labelledCount;
    /**
     * True when a read-later collection was picked because no default collection existed.
     */
    public boolean autoSelected;
    /**
     * Cached so only one picker holder is created and its issueTitle survives rebinding.
     */
    public PagesHolder pagesHolder;

    /**
     * Keeps swipe-open state per collection key across view recycling; setOpenOnlyOne closes other
     * rows when one opens.
     */
    public final ViewBinderHelper swipeBinder;
    public CompositeDisposable disposables = new CompositeDisposable();

    public BookmarkCollectionsAdapter(
            List<Collection> collections, Issue issue, Set<Integer> selectedPages, app.social.Issue pageSet, boolean hasCreateRow) {
        // Field initialisers have already run here, so the selection sets exist before
        // updateCollections fills them.
        updateCollections(collections);
        this.issue = issue;
        this.selectedPages = selectedPages;
        this.pageSet = pageSet;
        // Without a page set the top row shows the summary of selectedPages instead of the page
        // picker.
        this.isIssueMode = pageSet == null;
        this.hasCreateRow = hasCreateRow;
        this.swipeBinder = new ViewBinderHelper();
        this.swipeBinder.setOpenOnlyOne(true);
    }

    public RecyclerView.ViewHolder createCollectionHolder(LayoutInflater inflater, ViewGroup parent) {
        return new BookmarkCollectionHolder(inflater.inflate(R.layout.labels_list_label, parent, false));
    }

    /**
     * Requires a non-null list and makes no notify call itself, so the RecyclerView only reflects
     * the new data after it is refreshed.
     */
    public final void updateCollections(List<Collection> collections) {
        this.collections = collections;
        Collection autoSelect = null;

        selectedCollections.clear();
        labelledCount = 0;
        hasOtherCollections = false;
        // Every default collection is preselected; when several collections are read-later, the
        // last one in list order becomes autoSelect.
        for (Collection collection : this.collections) {
            if (collection.isDefault) {
                selectedCollections.add(collection);
                checkedCollections.add(collection);
            }
            if (collection.collectionType == 2 || collection.collectionType == 1) {
                labelledCount++;
            } else {
                hasOtherCollections = true;
            }
            if (collection.isReadLater()) {
                autoSelect = collection;
            }
        }
        // Read later is only a fallback: a list with no default collection and one read-later
        // collection ends with that one selected and autoSelected true, while any default
        // collection leaves autoSelected false.
        autoSelected = autoSelect != null && selectedCollections.size() == 0;
        if (autoSelected) {
            selectedCollections.add(autoSelect);
            checkedCollections.add(autoSelect);
        }
    }

    @Override
    public int getItemCount() {
        // One row per collection, plus the create row, plus a header when other collections exist,
        // plus the top page row when hasCreateRow; e.g. 4 collections with others and no top row
        // give 4+1+1+0 = 6.
        return collections.size() + 1 + (hasOtherCollections ? 1 : 0) + (hasCreateRow ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    // 4: page-set summary, 3: page picker, 2: section header, 1: "create new" row, 0: collection
    @Override
    public int getItemViewType(int position) {
        // Example with hasCreateRow false, labelledCount 2 and others present: position 0 is the
        // create row, 1 and 2 are labelled collections, 3 is the header (2+1+0), and 4 and 5 are
        // the rest. With hasCreateRow true everything shifts by one and position 0 is the page
        // row.
        int offset = hasCreateRow ? 1 : 0;
        if (position == 0 && offset != 0) {
            return isIssueMode ? 4 : 3;
        }
        if (hasOtherCollections && position == labelledCount + 1 + offset) {
            return 2;
        }
        return position == offset ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Holders are recycled, so each branch sets every view property it depends on instead of
        // relying on an earlier bind.
        if (h.getItemViewType() == 1) {
            LabelHolder holder = (LabelHolder) h;
            holder.labelView.setTextColor(AppComponent4.getInstance().appContext.getResources().getColor(R.color.reader_main_green));
            holder.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.labelView.setText(R.string.create_new_collection);
            holder.labelView.setPadding(ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(16));
            holder.labelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.labelView.setOnClickListener(new CreateCollectionClickListener(holder));
            // isSelectable(null) decides whether the create row shows; a hidden row also gets zero
            // height as well as GONE.
            if (isSelectable(null)) {
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.getLayoutParams().height = 0;
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (h.getItemViewType() == 2) {
            HeaderHolder holder = (HeaderHolder) h;
            // The title is getHeaderTitleRes when the header sits at the offset position and the
            // shared string otherwise.
            int titleRes = position == (hasCreateRow ? 1 : 0) ? getHeaderTitleRes() : R.string.shared;
            String title = AppComponent4.getInstance().appContext.getString(titleRes).toUpperCase();
            holder.headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.headerView.setText(title);
            holder.headerView.setTextColor(LoadingStatusBinder.getThemeColor(holder.headerView.getContext(), android.R.attr.textColorSecondary));
            holder.headerView.setBackgroundColor(LoadingStatusBinder.getThemeColor(holder.headerView.getContext(), R.attr.secondaryWindowBackground));
            holder.headerView.setPadding(ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(8));
            holder.headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (h.getItemViewType() == 3) {
            PagesHolder holder = (PagesHolder) h;
            String issueTitle = "";
            // The title comes from the issue when present, else from the first page of the page
            // set, else stays empty.
            if (issue != null) {
                issueTitle = issue.getTitle().toUpperCase() + ", " + issue.formatDate("dd MMM yyyy", Locale.getDefault());
            } else if (pageSet!= null && pageSet.pages != null && pageSet.pages.get(0) != null) {
                PageMeta page = pageSet.pages.get(0);
                issueTitle = page.publicationName.toUpperCase() + ", " + page.displayIssueDate;
            }
            holder.issueView.setText(issueTitle);
            // Without a page set the picker shows and edits the caller's selectedPages.
            Set<Integer> pageNumbers = pageSet == null ? selectedPages : pageSet.pageNumbers;
            holder.showPageCount(pageNumbers);
            holder.pagesView.setSelectedPages(pageNumbers);
            // Nothing is loaded while the PagesView has a refresh pending.
            if (!holder.pagesView.pendingRefresh) {
                if (issue != null) {
                    holder.pagesView.loadDocument(issue.getId());
                } else if (holder.issueTitle != null) {
                    holder.pagesView.loadDocument(holder.issueTitle);
                    return;
                } else {
                    PageMeta page = pageSet.pages.get(0);
                    // The id joins the page's cid, its compact issue date, literal digits, the
                    // issue version padded to two digits and a literal suffix; it is cached on the
                    // holder for later binds.
                    holder.issueTitle = String.format(Locale.US, "%s%s000000%02d001001", page.cid, page.issueDateCompact, page.issueVersion);
                    holder.pagesView.loadDocument(holder.issueTitle);
                }
                EventBus.instance.publisher.publish(new CollectionsChangedEvent());
            }
        } else if (h.getItemViewType() == 4) {
            PageSetSummaryHolder holder = (PageSetSummaryHolder) h;
            holder.pageCountView.setText(AppComponent4.getInstance().appContext.getString(R.string.count_pages, selectedPages.size()));
            if (issue != null) {
                holder.titleView.setText(issue.getTitle());
                holder.dateView.setText(DATE_FORMAT.format(issue.getDate()));
            }
            // The thumbnail is rendered on the io scheduler and applied on the main thread;
            // failures go to the library's error consumer.
            Disposable disposable = new SingleFromCallable<>(new ThumbnailRenderer(holder))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ThumbnailConsumer(holder), Functions.ERROR_CONSUMER);
            // Recreated lazily so binding still works if disposables was set to null.
            if (disposables == null) {
                disposables = new CompositeDisposable();
            }
            disposables.add(disposable);
        } else {
            ((BookmarkCollectionHolder) h).bind(position, swipeBinder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 1) {
            holder = new LabelHolder(new TextView(parent.getContext()));
        } else if (viewType == 2) {
            holder = new HeaderHolder(new TextView(parent.getContext()));
        } else if (viewType == 3) {
            // Type 3 always gets this one holder instance, which only the top row uses.
            if (pagesHolder == null) {
                pagesHolder = new PagesHolder(inflater.inflate(R.layout.collection_dialog_pages, parent, false));
            }
            holder = pagesHolder;
        } else if (viewType == 4) {
            holder = new PageSetSummaryHolder(inflater.inflate(R.layout.new_pageset_summary, parent, false));
        } else {
            holder = createCollectionHolder(inflater, parent);
        }

        return holder;
    }

    @Override
    public String toString() {
        return " Adapter " + getClass().getName() +
                " BookmarkCollectionsAdapter" +
                " Count " + getItemCount();
    }

    public int getHeaderTitleRes() {
        return R.string.add_to_collection;

    }

    /**
     * The base version allows everything; it is called with null for the create row and with a
     * collection to decide swipe locking.
     */
    public boolean isSelectable(Collection collection) {
        return true;
    }

    /**
     * The base version never shows the selected icon.
     */
    public boolean showsSelectedIcon(Collection collection) {
        return false;
    }

    /**
     * Summary row for issue mode; bind is empty because the adapter fills its views.
     */
    public class PageSetSummaryHolder extends ViewHolderBase {
        // Owning adapter, read by the thumbnail renderer.
        public final BookmarkCollectionsAdapter adapter = BookmarkCollectionsAdapter.this;
        public TextView pageCountView;
        public TextView titleView;
        public TextView dateView;
        public ImageView thumbnailView;

        public PageSetSummaryHolder(View v) {
            super(v);
            pageCountView = v.findViewById(R.id.pages);
            titleView = v.findViewById(R.id.title);
            dateView = v.findViewById(R.id.date);
            thumbnailView = v.findViewById(R.id.thumbnail);
        }

        @Override
        public void bind() {

        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView headerView;

        public HeaderHolder(View v) {
            super(v);
            headerView = (TextView) v;
        }
    }

    public class LabelHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public LabelHolder(View v) {
            super(v);
            labelView = (TextView) v;
        }
    }

    public class BookmarkCollectionHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public TextView nameView;
        public TextView amountView;
        public View dividerView;
        public CheckBox selectionBox;
        public View deleteButton;
        public View moreButton;
        public SwipeRevealLayout swipeLayout;
        public ImageView selectedIcon;

        public BookmarkCollectionHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.label_name);
            amountView = v.findViewById(R.id.amount);
            dividerView = v.findViewById(R.id.divider);
            selectionBox = v.findViewById(R.id.selection);
            deleteButton = v.findViewById(R.id.delete);
            moreButton = v.findViewById(R.id.more);
            swipeLayout = v.findViewById(R.id.collection_view);
            contentView = v.findViewById(R.id.content_view);
            selectedIcon = v.findViewById(R.id.is_selected);
        }

        /**
         * Maps the adapter position back to a list index by removing the create row, the top row
         * and, past the header, the header itself. With hasCreateRow true, labelledCount 2 and
         * others present, the header sits at 4 and position 5 gives 5-1-1-1 = 2.
         */
        public void bind(int position, ViewBinderHelper swipeBinder) {
            int collectionPosition = position - 1 - (hasCreateRow ? 1 : 0);
            if (hasOtherCollections && position > labelledCount + 1) { // skip the section header row
                collectionPosition--;
            }
            Collection collection = collections.get(collectionPosition);
            // Records the adapter position on the shared Collection model.
            collection.position = position;
            nameView.setText(collection.displayName);
            amountView.setText(collection.contentCount);
            // A read-later collection also shows checked while it is the automatic fallback.
            selectionBox.setChecked(checkedCollections.contains(collection) ||
                    (collection.isReadLater() && autoSelected));

            // The divider is made INVISIBLE, keeping its space, on a type-3 collection that
            // directly follows a type-2 one.
            dividerView.setVisibility(collectionPosition > 0 &&
                    collection.collectionType == 3 &&
                    collections.get(collectionPosition - 1).collectionType == 2 ?
                    View.INVISIBLE : View.VISIBLE);
            selectionBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when onClick runs, so isChecked gives the
                    // new state.
                    if (selectionBox.isChecked()) {
                        selectedCollections.add(collection);
                        checkedCollections.add(collection);
                    } else {
                        selectedCollections.remove(collection);
                        checkedCollections.remove(collection);
                    }

                    EventBus.instance.publisher.publish(new CollectionUpdateEvent(5, null));
                }
            });

            // The lock is keyed by collection rather than by view, so it follows the collection
            // through recycling; bind then restores that key's open or closed state.
            if (!isSelectable(collection) || collection.isAll() || collection.collectionType == 3) {
                swipeBinder.lockSwipe(collection.key);
            }
            swipeBinder.bind(swipeLayout, collection.key);
            // Only type-2 collections show the delete button, which publishes code 0 with the
            // collection.
            deleteButton.setVisibility(collection.collectionType == 2 ? View.VISIBLE : View.GONE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.instance.publisher.publish(new CollectionUpdateEvent(0, collection, null));
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the swipe with animation and rebinds the row before publishing code 3
                    // with the collection.
                    swipeLayout.close(true);
                    notifyItemChanged(position);

                    EventBus.instance.publisher.publish(new CollectionUpdateEvent(3, collection, null));
                }
            });

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onContentClick(collection);
                }
            });

            selectedIcon.setVisibility(showsSelectedIcon(collection) ? View.VISIBLE : View.GONE);
        }

        /**
         * Empty in the base class; CollectionsAdapter overrides it.
         */
        public void onContentClick(Collection collection) {

        }
    }

    public class PagesHolder extends ViewHolderBase {
        public PagesView pagesView;
        public TextView issueView;
        public TextView pagesCountView;
        public String issueTitle;

        public PagesHolder(View v) {
            super(v);
            pagesView = v.findViewById(R.id.page_set_view);
            issueView = v.findViewById(R.id.issue);
            pagesCountView = v.findViewById(R.id.pages);

            // The listener replaces the contents of selectedPages rather than the reference, so
            // every holder of that set sees the change.
            pagesView.setListener(new PagesView.SelectionListener() {
                @Override
                public void onSelectionChanged(Set<Integer> selectedPageNumbers) {
                    selectedPages.clear();
                    selectedPages.addAll(selectedPageNumbers);
                    showPageCount(selectedPageNumbers);
                    EventBus.instance.publisher.publish(new CollectionsChangedEvent());
                }
            });
        }

        @Override
        public void bind() {
            pagesView.adapter.cleanup();
        }

        /**
         * Picks the empty, single or plural string; e.g. three pages show pages_selected with "3".
         */
        public void showPageCount(Set<Integer> selectedPageNumbers) {
            if (selectedPageNumbers.isEmpty()) {
                pagesCountView.setText(R.string.select_page);
            } else if (selectedPageNumbers.size() == 1) {
                pagesCountView.setText(R.string.page_selected);
            } else {
                pagesCountView.setText(
                        AppComponent4.getInstance().appContext.getString(R.string.pages_selected,
                                String.valueOf(selectedPageNumbers.size())));
            }
        }
    }
}
