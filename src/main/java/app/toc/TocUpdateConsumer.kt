/*
 * Applies one asynchronous TocPopup update to the popup's views, with kind choosing how the value
 * is read. Kind 0 puts a sections list into the recycler's adapter. Kind 1 formats a date into the
 * masthead date view. Any other kind treats the value as a library item and shows either the white
 * masthead image or the title text.
 */
package app.toc

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.article2.TocSection
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class TocUpdateConsumer(private val toc: TocPopup, private val kind: Int) : Consumer<Any> {
    override fun accept(obj: Any) {
        when (kind) {
            0 -> {
                // This unchecked cast relies on kind 0 only ever receiving the sections list.
                val sections = obj as List<TocSection>
                val adapter =
                    toc.contentView.findViewById<RecyclerView>(R.id.recycler).adapter as TocAdapter
                adapter.sections = sections
                // The whole list is redrawn, because the old and new sections are not compared.
                adapter.notifyDataSetChanged()
            }
            1 -> {
                val date = obj as Date
                // This view is looked up as nullable, so the date is simply not shown when the
                // layout has no date view.
                val dateView: TextView? =
                    toc.contentView.findViewById(R.id.mast_head_date)
                dateView?.text = SimpleDateFormat(
                    toc.contentView.context.getString(R.string.date_format_1),
                    Locale.getDefault()
                ).format(date)
            }
            else -> {
                val item = obj as MyLibraryItem
                // If the masthead file exists, the logo is decoded from it and the title is
                // hidden; otherwise the item's title is shown and the logo is hidden, so exactly
                // one is visible.
                if (item.getWhiteMastheadDir().exists()) {
                    val logoView: ImageView =
                        toc.contentView.findViewById(R.id.mast_head_logo)
                    logoView.setImageBitmap(BitmapFactory.decodeFile(item.getWhiteMastheadDir().absolutePath))
                    logoView.visibility = View.VISIBLE
                    val titleView: TextView =
                        toc.contentView.findViewById(R.id.mast_head_text)
                    titleView.visibility = View.GONE
                } else {
                    val titleView: TextView =
                        toc.contentView.findViewById(R.id.mast_head_text)
                    titleView.text = item.title
                    titleView.visibility = View.VISIBLE
                    toc.contentView.findViewById<ImageView>(R.id.mast_head_logo).visibility =
                        View.GONE
                }
            }
        }
    }
}
