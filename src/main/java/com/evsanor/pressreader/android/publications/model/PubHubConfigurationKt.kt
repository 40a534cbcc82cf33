/*
 * Maps each hub Sort to the NewspaperFilter sort type, with Alpha becoming Title and the others
 * keeping their names; the when has no else, so every Sort value needs a branch here to compile.
 */
@file:JvmName("PubHubConfigurationKt")

package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

fun Sort.toNewspaperFilterSortType() = when (this) {
    Sort.Rate -> NewspaperFilter.SortType.Rate
    Sort.Alpha -> NewspaperFilter.SortType.Title
    Sort.Order -> NewspaperFilter.SortType.Order
    Sort.Date -> NewspaperFilter.SortType.Date
}
