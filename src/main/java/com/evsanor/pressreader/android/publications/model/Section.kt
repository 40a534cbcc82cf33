/*
 * Describes one configurable publications section, read from JSON through Gson's serialized names.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and JSON lacking a
 * key keeps that default; note that title_res_key reads the JSON key title_loc_key.
 */
data class Section(
    @SerializedName("type")
    var type: Type = Type.All,
    @SerializedName("mode")
    var mode: Mode = Mode.List,
    @SerializedName("sort")
    var sort: Sort = Sort.Rate,
    @SerializedName("show_title")
    var show_title: Boolean = true,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("title_loc_key")
    var title_res_key: String? = null,
    @SerializedName("see_all")
    var seeAll: Boolean = true,
    @SerializedName("cid")
    var cidFilter: CidFilter? = null,
    @SerializedName("is_combined")
    var isCombined: Boolean = false,
    @SerializedName("sub_config")
    var subConfig: SubConfig? = null
)
