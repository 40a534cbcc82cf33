package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.home2.SafeListAdapter
import app.preference.PreferenceItem
import app.ui.dispatch2.ClickDispatcher
import com.bdfm.bdmag.android.R

/**
 * Binds each PreferenceItem to the pr_preference row layout: section as the title, thumbnail and
 * issue as the summary.
 */
class ArticleAdapter : SafeListAdapter<PreferenceItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    interface OnItemClickListener {
        fun onItemClick(item: PreferenceItem)
    }

    var clickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pr_preference, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ItemViewHolder is ever created by onCreateViewHolder, so this cast holds for every
        // holder passed here.
        val viewHolder = holder as ItemViewHolder
        val item = getItem(position)
        viewHolder.titleView.text = item.section
        // Summary joins the two fields with a middle dot, e.g. thumbnail "A" and issue "B" give "A
        // ⋅ B".
        viewHolder.summaryView.text = "${item.thumbnail} ⋅ ${item.issue}"

        // A new ClickDispatcher is set on every bind, so a recycled row never keeps the previous
        // item.
        viewHolder.itemView.setOnClickListener(
            ClickDispatcher(
                this,
                item
            )
        )
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PreferenceItem>() {
            override fun areItemsTheSame(oldItem: PreferenceItem, newItem: PreferenceItem): Boolean {
                // Identity is the regions value alone, so two items with equal regions count as
                // the same row even when other fields differ.
                return oldItem.regions == newItem.regions
            }

            override fun areContentsTheSame(oldItem: PreferenceItem, newItem: PreferenceItem): Boolean {
                // Relies on PreferenceItem equality, so any field difference triggers a rebind of
                // that row.
                return oldItem == newItem
            }
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.pref_title)
        val summaryView: TextView = view.findViewById(R.id.pref_summary)
    }
}
