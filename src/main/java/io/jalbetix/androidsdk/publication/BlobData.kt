/*
 * Moshi-serializable grouping of Blob records under one shared base path.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlobData(
    var basePath: String? = "",
    var blobs: List<Blob>? = null)
