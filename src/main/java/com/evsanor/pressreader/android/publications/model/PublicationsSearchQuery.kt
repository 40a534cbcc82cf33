/*
 * Search input that pairs the typed text with a catalog sort order.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog2.CatalogRepository

data class PublicationsSearchQuery(
    val text: String,
    val sorting: CatalogRepository.SortOrder,
)
