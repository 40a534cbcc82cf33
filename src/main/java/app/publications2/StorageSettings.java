package app.publications2;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.bookcatalog.BookRepository;
import app.catalog.issue.IssueItem;
import app.catalog.issue.IssueItemBase;
import app.issue.OpenBookHelper;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The adapter of a publications carousel or grid: one thumbnail cell per publication row, each
 * bound to an issue model built for the cell size. Subclasses change the model, the cell view or
 * special cells.
 */
public class StorageSettings extends RecyclerView.Adapter<ContentController.ViewHolder> {

    /** The rows shown, in order. */
    public static final class ListState {
        public List<HubItemView<?>> items = new ArrayList<>();
    }

    /** Where thumbnail images are loaded from. */
    public final String baseUrl;
    /** The same image base, under the names the cell builders read. */
    public final String languageId;
    public final String pictureSettings;
    /** Cell size in pixels: x is the width, y the height. */
    public final Point thumbnailSize;
    /** Whether a tap may open an issue straight in the reader. */
    public final boolean readerEnabled;
    /** Owns the cells' subscriptions; the same container under the name the models take it by. */
    public final CompositeDisposable subscription;
    public final CompositeDisposable contentController;
    public final NewspaperFilter.FilterMode filterMode;
    public final OpenBookHelper openBookHelper;
    public final BookRepository booksRepository;
    public final ListState listState = new ListState();

    /** The rows shown, under the name the adapter's subclasses read them by. */
    public ListState getDataSource() {
        return listState;
    }

    /** The section lists issues (not titles); set before the rows are shown. */
    public boolean haveIssues;
    /** The section belongs to a linked service, so cells name their service. */
    public boolean linkedService;

    public StorageSettings(String baseUrl, Point thumbnailSize, boolean readerEnabled, CompositeDisposable subscription,
                           NewspaperFilter.FilterMode filterMode, OpenBookHelper openBookHelper, BookRepository booksRepository) {
        this.baseUrl = baseUrl;
        this.languageId = baseUrl;
        this.pictureSettings = baseUrl;
        this.thumbnailSize = thumbnailSize;
        this.readerEnabled = readerEnabled;
        this.subscription = subscription;
        this.contentController = subscription;
        this.filterMode = filterMode;
        this.openBookHelper = openBookHelper;
        this.booksRepository = booksRepository;
    }

    public StorageSettings(String baseUrl, Point thumbnailSize, boolean readerEnabled, CompositeDisposable subscription,
                           NewspaperFilter.FilterMode filterMode) {
        this(baseUrl, thumbnailSize, readerEnabled, subscription, filterMode, null, null);
    }

    /** Bit 5 of defaults set: no book opener; bit 6: no book repository. */
    public StorageSettings(String baseUrl, Point thumbnailSize, boolean readerEnabled, CompositeDisposable subscription,
                           NewspaperFilter.FilterMode filterMode, OpenBookHelper openBookHelper, BookRepository booksRepository,
                           int defaults) {
        this(baseUrl, thumbnailSize, readerEnabled, subscription, filterMode,
                (defaults & 32) != 0 ? null : openBookHelper,
                (defaults & 64) != 0 ? null : booksRepository);
    }

    /** The query (image base) this adapter was built for; a new query gets a new adapter. */ public String getQuery() { return baseUrl; }

    /**
     * Shows the new rows. Rows that stand for the same entry (equalsByIds) are kept and rebound
     * only when their content changed, so a refresh does not redraw every cell.
     */
    /** Shows newItems in place of the current items (as submitList). */
    public void setItems(List<? extends HubItemView<?>> newItems) {
        submitList(newItems);
    }

    public void submitList(List<? extends HubItemView<?>> newItems) {
        final List<HubItemView<?>> oldItems = listState.items;
        final List<HubItemView<?>> items = newItems == null ? new ArrayList<HubItemView<?>>() : new ArrayList<HubItemView<?>>(newItems);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).equalsByIds(items.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).equals(items.get(newPosition));
            }
        });
        listState.items = items;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return listState.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return listState.items.get(position).getType();
    }

    @Override
    public ContentController.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentController.ViewHolder(createItemView(parent, viewType));
    }

    /** The cell for a view type; every type gets a thumbnail unless a subclass adds its own cells. */
    public View createItemView(ViewGroup parent, int viewType) {
        return createView(parent);
    }

    public ThumbnailView createView(ViewGroup parent) {
        return createThumbnailView(parent);
    }

    /** A thumbnail cell of the adapter's cell size. */
    public ThumbnailView createThumbnailView(ViewGroup parent) {
        ThumbnailView view = new ThumbnailView(parent.getContext(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(thumbnailSize.x, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Binds a publication row's first publication to its thumbnail cell. */
    @Override
    public void onBindViewHolder(ContentController.ViewHolder holder, int position) {
        HubItemView<?> row = listState.items.get(position);
        if (!(holder.itemView instanceof ThumbnailView) || row.getItems().isEmpty()) {
            return;
        }
        Object first = row.firstItem();
        if (first instanceof HubItem.Newspaper) {
            ((ThumbnailView) holder.itemView).bind(createViewModel(((HubItem.Newspaper) first).getNewspaper()));
        }
    }

    public IssueItemBase createViewModel(CatalogItem newspaper) {
        return createModel(newspaper);
    }

    /** The issue model of one cell; linked-service sections name the issue's service. */
    public IssueItemBase createModel(CatalogItem newspaper) {
        return new IssueItem(newspaper, subscription, baseUrl, thumbnailSize.x, thumbnailSize.y,
                readerEnabled, false, linkedService, filterMode);
    }
}
