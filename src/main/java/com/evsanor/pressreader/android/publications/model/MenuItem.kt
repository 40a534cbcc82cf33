/*
 * Gson target for one menu entry, where title reads localizedKey and icon reads iconName; since
 * every parameter has a default, an absent is_folded leaves isFolded false.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class MenuItem (
    @SerializedName("type")
    var type: MenuItemType? = null,

    @SerializedName("localizedKey")
    var title: String? = null,

    @SerializedName("iconName")
    var icon: String? = null,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("is_folded")
    var isFolded: Boolean = false
)
