package app.search

import app.common.Result
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import app.items.FeedItem
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

/*
 * The search results' fields under the accessor names the search screens' observers call.
 */

fun PublicationsSearchResult.getNewspapers(): Result<List<CatalogItem>> = newspapers

fun ArticlesSearchResult.getItems(): List<FeedItem>? = items

fun ArticlesSearchResult.getQuery(): String = query
