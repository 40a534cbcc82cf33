/*
 * Section kinds named in section JSON under the type key; Section defaults to All.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

enum class Type {
    @SerializedName("all")
    All,
    @SerializedName("recommended")
    Recommended,
    /**
     * The JSON value filter maps here, not to a constant named Filter.
     */
    @SerializedName("filter")
    CommonFilterButtons,
    @SerializedName("categories")
    Categories,
    @SerializedName("category_buttons")
    CategoryButtons,
    /**
     * The JSON values favorites and downloaded map to MyPublications and MyDownloaded.
     */
    @SerializedName("favorites")
    MyPublications,
    @SerializedName("downloaded")
    MyDownloaded,
    @SerializedName("latest_issues")
    LatestIssues,
    @SerializedName("linked_services")
    LinkedServices,
    @SerializedName("recently_read")
    RecentlyRead,
    @SerializedName("top_magazines")
    TopMagazines,
    @SerializedName("top_newspapers")
    TopNewspapers,
    @SerializedName("books")
    Books,
    @SerializedName("hotspot")
    HotSpot
}
