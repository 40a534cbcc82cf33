/*
 * A view holder for a books carousel row that also observes the view model's bookResults LiveData,
 * turning each Loading result into HubItem.SingleBook items for booksAdapter. Both the view model
 * and the lifecycle owner come from references on the shared SearchResultsArticlesAdapter that can
 * return null, so every step tolerates their absence. The argument-taking bind starts observing
 * and restores the carousel's scroll state, and the no-argument bind undoes the observation.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.article.card.ParallaxViewHolder
import carousels.BooksAdapter
import app.common.Result
import app.feed.FlowBlockListener
import app.items.FeedItem
import app.reading2.PageSelector
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController
import pdf.odyssey.PdfDocumentController

internal class BooksObserver(
    private val adapter: SearchResultsArticlesAdapter,
    private val recycler: RecyclerView,
    private val booksAdapter: BooksAdapter,
    view: View,
) : ParallaxViewHolder<FeedItem>(view), Observer<Any?> {

    /**
     * Unbinding removes this observer and clears the shared book presenter.
     */
    override fun bind() {
        adapter.viewModelRef.get()?.bookResults?.removeObserver(this)
        adapter.bookPresenter.clear()
    }

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: FlowBlockListener,
        pdf: PdfDocumentController?,
        articlePreviewLayoutManager: PageSelector,
        mode: ArticleHtmlController.ViewMode,
    ) {
        // The cast throws ClassCastException if this holder is bound to any item other than
        // ViewType27Item.
        model as SearchResultsArticlesView.ViewType27Item
        val viewModel = adapter.viewModelRef.get()
        val owner = adapter.lifecycleOwnerRef.get()
        if (viewModel != null && owner != null) {
            // LiveData ignores a repeat registration of the same observer with the same owner, so
            // rebinding does not add duplicate observers.
            viewModel.bookResults.observe(owner, this)
        }
        val layoutManager = recycler.layoutManager
        // The state key joins the prefix and section id, so section 3 reads "booksCarousel3"; with
        // no view model, null is passed.
        layoutManager?.onRestoreInstanceState(
            viewModel?.savedStates?.get("booksCarousel" + adapter.sectionId),
        )
    }

    override fun onChanged(o: Any?) {
        val result = o as Result<*>
        // Only Loading results update the carousel; any other Result subtype is ignored.
        if (result is Result.Loading) {
            // Casts value without a null check, so a Loading result whose value is null throws
            // here.
            val newspapers =
                (result.value as Iterable<Book>).map { HubItem.SingleBook(it) }
            booksAdapter.submitList(newspapers)
        }
    }
}
