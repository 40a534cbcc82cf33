/*
 * Splits a menu parsed from the raw app_menu JSON resource between the navigation bar and an
 * overflow list. The parsed config is built lazily on first use and then kept. Both getters return
 * null without reading the resource when the build parameters report no config. Both use maxItems
 * - 1 from max_nav_bar_items as the cut, so the two lists together hold every item exactly once.
 */
package com.evsanor.pressreader.android.publications.model

import android.util.TypedValue
import app.di.AppComponent4
import com.bdfm.bdmag.android.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.files.FileUtils

data class NavBarConfiguration(
    val items: List<MenuItem>
) {
    companion object {
        private val config: NavBarConfiguration by lazy {
            AppComponent4.getInstance().appContext.resources.openRawResource(R.raw.app_menu).use {
                NavBarConfiguration.parse(FileUtils.readStream(it).toString())
            }
        }

        fun isConfigExists(): Boolean = AppComponent4.getInstance().getAppSettings().oemBuildParams.isNavBarConfigExists

        fun getNavBarItems(): List<MenuItem>? {
            if (!isConfigExists()) return null
            // With max_nav_bar_items of 5 and items A, B folded, then C, D, E, F, the bar gets A,
            // C, D, E plus MORE, and getFoldedItems gives F then B.
            val maxItems = TypedValue().also {
                AppComponent4.getInstance().appContext.resources.getValue(R.integer.max_nav_bar_items, it, true)
            }.data
            // One slot is reserved for the "more" item
            return mutableListOf<MenuItem>().apply {
                addAll(config.items.filter { !it.isFolded }.take(maxItems - 1))
                add(MenuItem(type = MenuItemType.MORE))
            }
        }

        fun getFoldedItems(): List<MenuItem>? {
            if (!isConfigExists()) return null
            val maxItems = TypedValue().also {
                AppComponent4.getInstance().appContext.resources.getValue(R.integer.max_nav_bar_items, it, true)
            }.data
            return mutableListOf<MenuItem>().apply {
                addAll(config.items.filter { !it.isFolded }.drop(maxItems - 1))
                addAll(config.items.filter { it.isFolded })
            }
        }

        /**
         * An empty string yields no items; any other text is read as a JSON array of MenuItem.
         */
        private fun parse(json: String): NavBarConfiguration {
            return if (json.isEmpty()) {
                NavBarConfiguration(listOf())
            } else {
                val listType = object : TypeToken<List<MenuItem>>() {}.type
                NavBarConfiguration(Gson().fromJson<List<MenuItem>>(json, listType))
            }
        }
    }
}
