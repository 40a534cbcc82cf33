/*
 * A view holder for the publications carousel that observes the view model's
 * publicationsSearchState and turns each Loading result's newspapers into HubItemView.Publication
 * items. When the carousel already shows results for the current query, the items are replaced in
 * place; otherwise the whole carousel is rebuilt through showAllNewspapers with saved scroll
 * state. Unlike the other observers, binding here restores no layout state itself.
 */
package com.evsanor.pressreader.android.publications.adapter

import androidx.lifecycle.Observer
import app.article.card.ParallaxViewHolder
import app.publications2.StorageSettings as CarouselAdapter
import app.common.Result
import app.feed.FlowBlockListener
import app.items.FeedItem
import app.reading2.PageSelector
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController
import pdf.odyssey.PdfDocumentController

internal class PublicationsObserver(
    private val adapter: SearchResultsArticlesAdapter,
    private val view: NestedCarouselSectionView
) : ParallaxViewHolder<FeedItem>(view), Observer<Any?> {

    override fun bind() {
        adapter.viewModelRef.get()?.publicationsSearchState?.removeObserver(this)
    }

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: FlowBlockListener,
        pdf: PdfDocumentController?,
        articlePreviewLayoutManager: PageSelector,
        mode: ArticleHtmlController.ViewMode
    ) {
        model as SearchResultsArticlesView.ViewType19Item
        val viewModel = adapter.viewModelRef.get()
        val owner = adapter.lifecycleOwnerRef.get()
        if (viewModel != null && owner != null) {
            viewModel.publicationsSearchState.observe(owner, this)
        }
    }

    override fun onChanged(o: Any?) {
        val result = o as Result<*>
        if (result is Result.Loading) {
            // A null result, or a null newspapers value, both lead to an empty list.
            val data = result.value as PublicationsSearchResult?
            val newspapers = data?.newspapers?.value ?: emptyList()
            val hubItems = newspapers.map { HubItemView.Publication(HubItem.Newspaper(it, true)) }
            val currentAdapter = view.itemsRecycler.adapter
            val lastQuery = adapter.viewModelRef.get()?.lastQuery ?: ""
            // If the adapter's query is "news" and lastQuery is "news", only the items change;
            // after a new query, or when no CarouselAdapter is set yet, the carousel is rebuilt.
            if (currentAdapter is CarouselAdapter && currentAdapter.query == lastQuery) {
                currentAdapter.setItems(hubItems)
            } else {
                // This key carries no section id, so every section reads the same saved state.
                val savedState = adapter.viewModelRef.get()?.savedStates?.get("publicationsCarousel")
                view.showAllNewspapers(hubItems, lastQuery, savedState)
            }
        }
    }
}
