/*
 * Usage rights whose counts and start and end dates are all optional.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Rights(
    val print: Int?,
    val copy: Int?,
    val start: Date?,
    val end: Date?
)
