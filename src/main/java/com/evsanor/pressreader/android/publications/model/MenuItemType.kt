/*
 * Lists the menu entry kinds that Gson reads from the type field of a MenuItem, each matched by
 * its SerializedName string rather than its constant name. Gson maps a type string with no match
 * to null instead of failing.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

enum class MenuItemType {
    @SerializedName("home")
    HOME,

    @SerializedName("catalog")
    CATALOG,

    @SerializedName("library")
    LIBRARY,

    @SerializedName("bookmarks")
    BOOKMARKS,

    @SerializedName("order")
    ORDER,

    @SerializedName("account")
    ACCOUNT,

    @SerializedName("hotspot")
    HOTSPOT,

    @SerializedName("settings")
    SETTINGS,

    @SerializedName("about")
    ABOUT,

    @SerializedName("blog")
    BLOG,

    @SerializedName("help")
    HELP,

    @SerializedName("subscriptions")
    SUBSCRIPTIONS,

    @SerializedName("sendFeedback")
    SEND_FEEDBACK,

    @SerializedName("webView")
    WEBVIEW,

    /**
     * NavBarConfiguration appends a MORE item itself as the last bar slot, whatever the JSON
     * holds.
     */
    @SerializedName("more")
    MORE,

    @SerializedName("customerSupport")
    CUSTOMER_SUPPORT
}
