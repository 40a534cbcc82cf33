/*
 * Shows search suggestions in a RecyclerView. On tablets it uses a two-column grid whose span
 * sizes come from SuggestionsSpanSizeLookup, and elsewhere a single-column list. Clicks and
 * clearing are reported through the ClickListener assigned to clickedListener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bdfm.bdmag.android.R
import app.publications.handlers.SuggestionsSpanSizeLookup
import io.reactivex.disposables.CompositeDisposable
import app.resources.ScreenUtils

class SearchSuggestionsView : FrameLayout {

    lateinit var itemsRecycler: RecyclerView

    val subscription = CompositeDisposable()

    var clickedListener: ClickListener? = null

    interface ClickListener {
        fun onSuggestionClick(query: String, isSuggestion: Boolean)

        fun onSearchCleared()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // clear() disposes pending subscriptions but keeps the container reusable after the view
        // is re-attached.
        subscription.clear()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.search_suggestions_list_view, this)?.let { view ->
            itemsRecycler = view.findViewById(R.id.search_suggestions_items_view)
            // Clearing all inflated decorations first means later code starts from a recycler with
            // none.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }

            // takeIf yields null on non-tablets, so the elvis operator falls back to a
            // LinearLayoutManager.
            itemsRecycler.layoutManager = ScreenUtils.isTablet().takeIf { it }?.let {
                GridLayoutManager(context, 2).apply {
                    spanSizeLookup = SuggestionsSpanSizeLookup(this@SearchSuggestionsView)
                }
            } ?: LinearLayoutManager(context)
        }
    }

    /**
     * Both shorter constructors chain to the three-argument one with defStyleAttr 0, so inflation
     * runs on every construction path.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)


    companion object {
        const val DEFAULT_POSITION = 0
    }
}
