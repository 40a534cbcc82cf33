/*
 * Holds one purchase product's data as read from JSON; all properties but currency are non-null,
 * so the adapter rejects JSON missing any of them.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookPurchaseProduct(
    val type: String,
    val title: String,
    val token: String,
    val currency: String?,
    val price: Float,
    val formattedPrice: String,
    val discount: Float,
    val formattedDiscount: String,
    val total: String,
    val formattedTotal: String,
    val productId: String,
    val autoRenewEnabled: Boolean
)
