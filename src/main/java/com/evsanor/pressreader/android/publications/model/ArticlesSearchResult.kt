/*
 * Pairs a nullable list of feed items with its start offset and query.
 */
package com.evsanor.pressreader.android.publications.model

import app.items.FeedItem

data class ArticlesSearchResult(
    val items: List<FeedItem>?,
    val startOffset: Int,
    val query: String
)
