package com.evsanor.pressreader.android.publications.adapter

import app.di.AppComponent4
import carousels.BooksAdapter
import com.evsanor.pressreader.android.core.catalog.books.model.Book

/**
 * Sends book taps to the view model.
 */
internal class BookClickListener(private val adapter: SearchResultsArticlesAdapter) :
    BooksAdapter.BookSelectionListener {
    override fun onBookSelected(book: Book) {
        val viewModel = adapter.viewModelRef.get()
        if (viewModel != null) {
            // The book is passed to selectedBook and the click is tracked, but only while the view
            // model is still reachable.
            viewModel.selectedBook.value = book
            AppComponent4.getInstance().networkMonitor.searchBookClick(true)
        }
    }

    override fun onItemRangeChanged(start: Int, end: Int) {

    }
}
