package carousels

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The books carousel of the search results: one cell per book (its cover with the title below).
 * A tap hands the book to the listener, which also hears of each new list's range.
 */
class BooksAdapter(private val listener: BookSelectionListener) :
    ListAdapter<HubItem.SingleBook, BooksAdapter.CellHolder>(SAME_BOOK) {

    interface BookSelectionListener {
        fun onBookSelected(book: Book)

        /** The items from position start up to end (exclusive) were replaced. */
        fun onItemRangeChanged(start: Int, end: Int)
    }

    class CellHolder(cell: LinearLayout, val cover: ImageView, val title: TextView) : RecyclerView.ViewHolder(cell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        val density = parent.resources.displayMetrics.density
        val width = (COVER_WIDTH_DP * density).toInt()
        val cell = LinearLayout(parent.context)
        cell.orientation = LinearLayout.VERTICAL
        cell.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        val cover = ImageView(parent.context)
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        cell.addView(cover, LinearLayout.LayoutParams(width, (width * COVER_RATIO).toInt()))
        val title = TextView(parent.context)
        title.maxLines = 2
        title.ellipsize = TextUtils.TruncateAt.END
        cell.addView(title, LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        return CellHolder(cell, cover, title)
    }

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val book = getItem(position).book
        holder.title.text = book.title
        Glide.with(holder.cover).load(book.previewUrl).into(holder.cover)
        holder.itemView.setOnClickListener { listener.onBookSelected(book) }
    }

    override fun onCurrentListChanged(previousList: List<HubItem.SingleBook>, currentList: List<HubItem.SingleBook>) {
        listener.onItemRangeChanged(0, currentList.size)
    }

    private companion object {
        const val COVER_WIDTH_DP = 96
        const val COVER_RATIO = 1.5f

        val SAME_BOOK = object : DiffUtil.ItemCallback<HubItem.SingleBook>() {
            override fun areItemsTheSame(oldItem: HubItem.SingleBook, newItem: HubItem.SingleBook) =
                oldItem.book.cid == newItem.book.cid

            override fun areContentsTheSame(oldItem: HubItem.SingleBook, newItem: HubItem.SingleBook) =
                oldItem == newItem
        }
    }
}
