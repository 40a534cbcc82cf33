/*
 * Holds a featured publication's data as immutable value types with no behaviour of their own.
 * Every property is nullable, so readers must handle a missing value for each. The top-level
 * record nests masthead image data and its latest issue, which in turn nests the first page's
 * size.
 */
package com.evsanor.pressreader.android.publications.model

import java.util.Date

data class FeaturedPublication(
    val id: Int?,
    val cid: String?,
    val type: String?,
    val displayName: String?,
    val displayNameLang: String?,
    val slug: String?,
    val language: String?,
    val isSupplement: Boolean?,
    val isFree: Boolean?,
    val isSmart: Boolean?,
    val mastheads: Mastheads?,
    val rank: Int?,
    val latestIssue: LatestIssue?,
    val categories: List<Int>?,
    val countries: List<String>?
) {
    /**
     * Carries the same fields as the outer class and reuses its Mastheads and LatestIssue types.
     * Because it is a separate type, it never equals an outer instance with identical values.
     */
    data class Supplement(
        val id: Int?,
        val cid: String?,
        val type: String?,
        val displayName: String?,
        val displayNameLang: String?,
        val slug: String?,
        val language: String?,
        val isSupplement: Boolean?,
        val isFree: Boolean?,
        val isSmart: Boolean?,
        val mastheads: Mastheads?,
        val rank: Int?,
        val latestIssue: LatestIssue?,
        val categories: List<Int>?,
        val countries: List<String>?
    )

    data class Mastheads(
        val colorImageId: String?,
        val whiteImageId: String?,
        val width: Int?,
        val height: Int?
    )

    data class LatestIssue(
        val id: Int?,
        val key: String?,
        val cid: String?,
        val issueDate: Date?,
        val version: Int?,
        val expungeVersion: Int?,
        val firstPage: FirstPage?
    ) {
        data class FirstPage(
            val width: Int?,
            val height: Int?
        )
    }
}
