package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Region of publications.
 *
 * @param title Region name.
 * @param itemsCount Number of items in this region.
 * @param filter Filter for region publications query.
 */
data class Region(
    val title: String,
    val itemsCount: Int,
    val filter: NewspaperFilter,
)
