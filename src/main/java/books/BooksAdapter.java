package books;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import app.bookcatalog.BookRepository;
import app.issue.OpenBookHelper;
import carousels.BooksAdapter.BookSelectionListener;

/**
 * The grid of the books search results: one cell of the given size per book (cover, title below);
 * a tap hands the book to the listener.
 */
public class BooksAdapter extends ListAdapter<HubItemView<?>, BooksAdapter.CellHolder> {

    public final Point size;
    public final boolean readerEnabled;
    public final View parent;
    public final BookSelectionListener listener;
    public final OpenBookHelper openBookHelper;
    public final BookRepository booksRepository;

    public BooksAdapter(Point size, boolean readerEnabled, View parent, BookSelectionListener listener,
                        OpenBookHelper openBookHelper, BookRepository booksRepository) {
        super(SAME_BOOK);
        this.size = size;
        this.readerEnabled = readerEnabled;
        this.parent = parent;
        this.listener = listener;
        this.openBookHelper = openBookHelper;
        this.booksRepository = booksRepository;
    }

    public static final class CellHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;

        CellHolder(LinearLayout cell, ImageView cover, TextView title) {
            super(cell);
            this.cover = cover;
            this.title = title;
        }
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        LinearLayout cell = new LinearLayout(group.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size.x, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView cover = new ImageView(group.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(cover, new LinearLayout.LayoutParams(size.x, size.y));
        TextView title = new TextView(group.getContext());
        title.setMaxLines(2);
        cell.addView(title, new LinearLayout.LayoutParams(size.x, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CellHolder(cell, cover, title);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        final Book book = ((HubItem.SingleBook) getItem(position).firstItem()).getBook();
        holder.title.setText(book.getTitle());
        Glide.with(holder.cover).load(book.getPreviewUrl()).into(holder.cover);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBookSelected(book);
            }
        });
    }

    static final DiffUtil.ItemCallback<HubItemView<?>> SAME_BOOK = new DiffUtil.ItemCallback<HubItemView<?>>() {
        @Override
        public boolean areItemsTheSame(@NonNull HubItemView<?> oldItem, @NonNull HubItemView<?> newItem) {
            return ((HubItem.SingleBook) oldItem.firstItem()).getBook().getCid().equals(((HubItem.SingleBook) newItem.firstItem()).getBook().getCid());
        }

        @Override
        public boolean areContentsTheSame(@NonNull HubItemView<?> oldItem, @NonNull HubItemView<?> newItem) {
            return oldItem.firstItem().equals(newItem.firstItem());
        }
    };
}
