/*
 * Recomputes one derived search state of the view model whenever an observed LiveData changes,
 * with the constructor's kind choosing which state. The observed value itself is ignored, and
 * every branch rereads the model's current sources. Kinds 0 and 1 rebuild the filter items, kind 2
 * sets the refreshing flag, kind 3 derives the newspapers state, kind 4 the articles state, and
 * any other kind the books state. The last three first check whether any source has produced
 * output and set Success(null) if none has. Otherwise they set Failure with a message for errors
 * or empty results, and Loading(true) in the remaining cases.
 */
package app.search

import androidx.lifecycle.Observer
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.common.Result
import app.model.Interest
import app.resources.ScreenUtils

/**
 * Kind is fixed per instance, so each derived state needs its own observer instance; values
 * outside 0 to 4 all reach the books branch.
 */
class SearchResultObserver(private val viewModel: SearchResultsViewModel, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val ctl = viewModel
                // Kinds 0 and 1 run the same rebuild from the model's current data, so which
                // source triggered it makes no difference.
                ctl.filterItemsSource.value = ctl.buildFilterItems()
            }
            1 -> {
                val ctl = viewModel
                ctl.filterItemsSource.value = ctl.buildFilterItems()
            }
            2 -> {
                val ctl = viewModel
                // True once articles or publications have succeeded, or, with the filter on, the
                // interest results have; e.g. articles Failure with publications Success gives
                // true, and all sources Loading gives false.
                ctl.isRefreshing.value =
                    ctl.articlesSearchState.value is Result.Success<*> ||
                        ctl.publicationsSearchState.value is Result.Success<*> ||
                        (ctl.isFilterEnabled && ctl.articleResults.value is Result.Success<*>)
            }
            3 -> {
                val ctl = viewModel
                val articles = ctl.articlesSearchState.value
                val publications = ctl.publicationsSearchState.value
                // A source counts as having output when it is non-null, not Idle, and either done
                // loading or loading while still holding a value; if neither articles nor
                // publications qualifies, the newspapers state becomes Success(null).
                when {
                    (articles != null && articles !is Result.Idle && (!articles.isLoading() || articles.value != null))
                        || (publications != null && publications !is Result.Idle && (!publications.isLoading() || publications.value != null)) -> {
                        when {
                            // Once the gate passes, only the publications result picks the
                            // outcome: failure first, then success, and any other state, such as
                            // null or loading with an old value, gives Loading(true).
                            publications != null && publications.isFailure() -> {
                                val message = (publications as Result.Failure<*>).message
                                // A blank message such as "  " trims to empty and is swapped for
                                // the generic server error text; other messages pass through
                                // unchanged.
                                val msg = if ((message as CharSequence).trim().toString().isEmpty()) {
                                    ctl.resourcesManager.getString(R.string.error_contacting_server)
                                } else {
                                    message
                                }
                                ctl.newspapersState.value = Result.Failure(msg, false)
                            }
                            publications != null && publications.isSuccess() -> {
                                // A non-empty newspapers list gives Loading(true); an empty list,
                                // a missing list or null results all give the search error text.
                                val results = publications.value as PublicationsSearchResult?
                                if (results?.getNewspapers()?.value?.isNotEmpty() == true) {
                                    ctl.newspapersState.value = Result.Loading(true)
                                } else {
                                    // The error_searching string is used as a format pattern, with
                                    // selectedNewspapers as its argument.
                                    val message = String.format(
                                        ctl.resourcesManager.getString(R.string.error_searching),
                                        ctl.searchRepository.selectedNewspapers
                                    )
                                    ctl.newspapersState.value = Result.Failure(message, false)
                                }
                            }
                            else -> ctl.newspapersState.value = Result.Loading(true)
                        }
                    }
                    else -> {
                        // E.g. both sources Idle, or both still loading with no value yet.
                        ctl.newspapersState.value = Result.Success(null)
                    }
                }
            }
            4 -> {
                val ctl = viewModel
                val articles = ctl.articlesSearchState.value
                val publications = ctl.publicationsSearchState.value
                when {
                    (articles != null && articles !is Result.Idle && (!articles.isLoading() || articles.value != null))
                        || (publications != null && publications !is Result.Idle && (!publications.isLoading() || publications.value != null)) -> {
                        when {
                            // Here articles decide the outcome and publications only matter for
                            // the gate; the failure message is passed on without the blank check
                            // that kind 3 applies.
                            articles != null && articles.isFailure() -> {
                                val message = (articles as Result.Failure<*>).message
                                ctl.articlesState.value = Result.Failure(message, false)
                            }
                            articles != null && articles.isSuccess() -> {
                                // Only an empty item list gives the error; null results or a null
                                // item list make the comparison false and yield Loading(true),
                                // unlike kind 3, where missing newspapers give the error.
                                val results = articles.value as ArticlesSearchResult?
                                if (results?.getItems()?.isEmpty() == true) {
                                    val message = String.format(
                                        ctl.resourcesManager.getString(R.string.error_searching),
                                        ctl.searchRepository.selectedNewspapers
                                    )
                                    ctl.articlesState.value = Result.Failure(message, false)
                                } else {
                                    ctl.articlesState.value = Result.Loading(true)
                                }
                            }
                            else -> ctl.articlesState.value = Result.Loading(true)
                        }
                    }
                    else -> {
                        // Neither articles nor publications have produced output yet.
                        ctl.articlesState.value = Result.Success(null)
                    }
                }
            }
            else -> {
                val ctl = viewModel
                val articles = ctl.articlesSearchState.value
                val publications = ctl.publicationsSearchState.value
                // Interest and book results join the decision only while the filter or book search
                // is enabled, as the gate below shows.
                val articleInterests = ctl.articleResults.value
                val books = ctl.bookResults.value
                when {
                    (articles != null && articles !is Result.Idle && (!articles.isLoading() || articles.value != null))
                        || (publications != null && publications !is Result.Idle && (!publications.isLoading() || publications.value != null))
                        || (ctl.isFilterEnabled && articleInterests != null && articleInterests !is Result.Idle && (!articleInterests.isLoading() || articleInterests.value != null))
                        || (ctl.isBookSearchEnabled && books != null && books !is Result.Idle && (!books.isLoading() || books.value != null)) -> {
                        when {
                            // When articles failed and every enabled extra source failed too, the
                            // articles message is shown, unless the publications value read
                            // through valueOrNull has a non-empty newspapers list; in that case
                            // the checks below still run.
                            articles != null && articles.isFailure()
                                && (!ctl.isFilterEnabled || (articleInterests != null && articleInterests.isFailure()))
                                && (!ctl.isBookSearchEnabled || (books != null && books.isFailure())) -> {
                                val newspapers = ScreenUtils.valueOrNull(publications) as PublicationsSearchResult?
                                if (newspapers?.getNewspapers()?.value?.isNotEmpty() != true) {
                                    val message = (articles as Result.Failure<*>).message
                                    ctl.booksState.value = Result.Failure(message, false)
                                    // Each block from here may set the state and return, so the
                                    // first block that matches wins and later ones never run.
                                    return
                                }
                            }
                        }
                        // Articles are missing or answer another query: report a server error if the rest failed too
                        run queryCheck@{
                            // Leaves the block when articles are loading or failed, or succeeded
                            // for the selected newspapers; null or Idle articles pass straight to
                            // the next test.
                            if (articles != null && articles !is Result.Idle) {
                                if (!articles.isSuccess()) return@queryCheck
                                val results = articles.value as ArticlesSearchResult?
                                if (results?.getQuery() == ctl.searchRepository.selectedNewspapers) return@queryCheck
                            }
                            // A disabled extra source counts as failed, so with filter and book
                            // search both off, a publications failure alone is enough once past
                            // the articles guard.
                            if ((!ctl.isFilterEnabled || (articleInterests != null && articleInterests.isFailure()))
                                && (!ctl.isBookSearchEnabled || (books != null && books.isFailure()))
                                && (publications != null && publications.isFailure())) {
                                val message = ctl.resourcesManager.getString(R.string.error_contacting_server)
                                // This and the empty-result failure below pass true as the second
                                // argument; every other failure in this branch passes false.
                                ctl.booksState.value = Result.Failure(message, true)
                                return
                            }
                        }
                        // Same case, but the other searches succeeded with nothing found
                        run emptyCheck@{
                            // Same articles guard as the block above.
                            if (articles != null && articles !is Result.Idle) {
                                if (!articles.isSuccess()) return@emptyCheck
                                val results = articles.value as ArticlesSearchResult?
                                if (results?.getQuery() == ctl.searchRepository.selectedNewspapers) return@emptyCheck
                            }
                            // Every enabled extra source must have succeeded with an empty list; a
                            // null list leaves the block just as a non-empty one does.
                            if (ctl.isFilterEnabled) {
                                if (articleInterests == null || !articleInterests.isSuccess()) return@emptyCheck
                                if ((articleInterests.value as List<Interest>?)?.isEmpty() != true) return@emptyCheck
                            }
                            if (ctl.isBookSearchEnabled) {
                                if (books == null || !books.isSuccess()) return@emptyCheck
                                if ((books.value as List<Book>?)?.isEmpty() != true) return@emptyCheck
                            }
                            // If publications have not succeeded, the block ends without setting
                            // anything and control moves on.
                            if (publications != null && publications.isSuccess()) {
                                val results = publications.value as PublicationsSearchResult?
                                if (results?.getNewspapers()?.value?.isNotEmpty() != true) {
                                    val message = String.format(
                                        ctl.resourcesManager.getString(R.string.error_searching),
                                        ctl.searchRepository.selectedNewspapers
                                    )
                                    ctl.booksState.value = Result.Failure(message, true)
                                    return
                                }
                            }
                        }
                        // Every successful search came back empty
                        run itemsCheck@{
                            // Unlike the two blocks above, this needs a successful articles result
                            // with an empty item list, whatever its query; null items leave the
                            // block.
                            if (articles != null && articles.isSuccess()) {
                                val results = articles.value as ArticlesSearchResult?
                                if (results?.getItems()?.isEmpty() == true) {
                                    if (ctl.isFilterEnabled) {
                                        if (articleInterests == null || !articleInterests.isSuccess()) return@itemsCheck
                                        if ((articleInterests.value as List<Interest>?)?.isEmpty() != true) return@itemsCheck
                                    }
                                    if (ctl.isBookSearchEnabled) {
                                        if (books == null || !books.isSuccess()) return@itemsCheck
                                        if ((books.value as List<Book>?)?.isEmpty() != true) return@itemsCheck
                                    }
                                    // Same empty-newspapers test as the block above, but the
                                    // resulting failure passes false.
                                    if (publications != null && publications.isSuccess()) {
                                        val newspapers = publications.value as PublicationsSearchResult?
                                        if (newspapers?.getNewspapers()?.value?.isNotEmpty() != true) {
                                            val message = String.format(
                                                ctl.resourcesManager.getString(R.string.error_searching),
                                                ctl.searchRepository.selectedNewspapers
                                            )
                                            ctl.booksState.value = Result.Failure(message, false)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                        // Nothing to show and at least one search failed
                        val results = ScreenUtils.valueOrNull(articles) as ArticlesSearchResult?
                        if (results?.getItems()?.isEmpty() == true
                            && (!ctl.isFilterEnabled || (ScreenUtils.valueOrNull(articleInterests) as List<Interest>?)?.isEmpty() == true)
                            && (!ctl.isBookSearchEnabled || (ScreenUtils.valueOrNull(books) as List<Book>?)?.isEmpty() == true)) {
                            // The network error needs no non-empty newspapers, together with a
                            // failure in articles, in interests while the filter is on, or in
                            // publications.
                            val newspapers = ScreenUtils.valueOrNull(publications) as PublicationsSearchResult?
                            if (newspapers?.getNewspapers()?.value?.isNotEmpty() != true
                                && ((articles != null && articles.isFailure())
                                    || (ctl.isFilterEnabled && articleInterests != null && articleInterests.isFailure())
                                    || (publications != null && publications.isFailure()))) {
                                val message = ctl.resourcesManager.getString(R.string.error_network_error)
                                ctl.booksState.value = Result.Failure(message, false)
                                return
                            }
                        }
                        // Reached when output exists and no check above matched, such as articles
                        // that have items.
                        ctl.booksState.value = Result.Loading(true)
                    }
                    else -> {
                        // No enabled source has produced output yet.
                        ctl.booksState.value = Result.Success(null)
                    }
                }
            }
        }
    }
}
