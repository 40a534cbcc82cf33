/*
 * Holds the icon keys for menu entries, each constant paired with its string in value; names and
 * strings differ in places, such as PRINT_EDITION to printEditions and SEND_FEEDBACK to feedback.
 */
package com.evsanor.pressreader.android.publications.model

enum class MenuIconAlias(val value: String) {
    HOME("home"),
    CATALOG("catalog"),
    PRINT_EDITION("printEditions"),
    LIBRARY("library"),
    ACCOUNT("account"),
    WEATHER1("weather"),
    WEATHER2("weather2"),
    SETTINGS("settings"),
    ABOUT("about"),
    SUBSCRIPTIONS("subscriptions"),
    SEND_FEEDBACK("feedback"),
    WEBVIEW("webView"),
    MORE("more"),
    CUSTOMER_SUPPORT("customerSupport"),
    SPORTS("sports"),
    FINANCIAL("financial"),
    OBITUARIES("obituaries"),
    PODCASTS("podcasts"),
    PUZZLES("puzzles")
}
