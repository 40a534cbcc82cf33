package com.evsanor.pressreader.android.publications.adapter

import androidx.recyclerview.widget.RecyclerView
import app.catalog.mapping.LoadingStatusBinder

/**
 * Asks for more articles while the last visible position is within 20 items of the end of the list.
 */
internal class InfiniteScrollListener(
    private val adapter: SearchResultsArticlesAdapter
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        val position = LoadingStatusBinder.findLastVisiblePosition(recyclerView)
        // A negative position means the position could not be worked out, so nothing is loaded.
        if (position < 0) {
            return
        }

        if (position >= adapter.itemCount - 20) {
            adapter.viewModelRef.get()?.loadMoreArticles()
        }
    }
}
