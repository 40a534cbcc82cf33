/*
 * Sort choices for sections, each mapped to a lowercase JSON string.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

enum class Sort {
    @SerializedName("rate")
    Rate,
    @SerializedName("alpha")
    Alpha,
    @SerializedName("date")
    Date,
    @SerializedName("order")
    Order
}
