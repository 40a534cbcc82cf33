/*
 * Serializable book category whose optional parent links to another category.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class BookCategory(
    val id: Int? = null,
    val name: String? = null,
    val slug: String? = null,
    val count: Int? = null,
    val parent: BookCategory? = null
) : Serializable {

    /**
     * Joins fields with dots, recursing into parent, e.g. "3.Fiction.fiction.10.null".
     */
    override fun toString(): String {
        return "$id.$name.$slug.$count.$parent"
    }
}
