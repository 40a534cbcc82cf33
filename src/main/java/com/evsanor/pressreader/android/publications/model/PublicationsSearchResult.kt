package com.evsanor.pressreader.android.publications.model

import catalog.Category
import catalog.Country
import catalog.Language
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.common.Result

/**
 * Data class for publications list request result.
 *
 * @param filter Filter object that this result corresponds to.
 * @param newspapers Result for newspapers query.
 * @param countries Available countries.
 * @param categories Available categories.
 * @param languages Available languages.
 * @param regions Regions info.
 * @param customCategories Custom categories.
 */
data class PublicationsSearchResult(
    val filter: NewspaperFilter,
    val newspapers: Result<List<CatalogItem>>,
    val countries: List<Country>,
    val categories: List<Category>,
    val languages: List<Language>,
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null,
)
