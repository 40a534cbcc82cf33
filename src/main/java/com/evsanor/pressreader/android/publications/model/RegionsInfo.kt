/*
 * Groups regions under one heading title, and each region carries its own filter.
 */
package com.evsanor.pressreader.android.publications.model

data class RegionsInfo(
    val title: String,
    val regions: List<Region>,
)
