package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.home2.SafeListAdapter
import model.SubscriptionRecord as PreferenceItem
import app.ui.dispatch2.ClickDispatcher
import com.bdfm.bdmag.android.R

/**
 * Binds each subscription (PreferenceItem) to the pr_preference row layout: title as the title, country and
 * language as the summary.
 */
class ArticleAdapter : SafeListAdapter<PreferenceItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    interface OnItemClickListener {
        fun onItemClick(item: PreferenceItem)
    }

    @JvmField var clickListener: OnItemClickListener? = null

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
        viewHolder.titleView.text = item.title
        // Summary joins the two fields with a middle dot, e.g. country "A" and language "B" give "A
        // ⋅ B".
        viewHolder.summaryView.text = "${item.country} ⋅ ${item.language}"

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
                // Identity is the id alone, so two items with equal ids count as
                // the same row even when other fields differ.
                return oldItem.id == newItem.id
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
