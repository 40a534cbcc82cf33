/*
 * Supplies the section list for the publications hub. pubHubConfiguration chooses on each read
 * between a fixed default list and one parsed from the raw pubhub_config resource, based on the
 * oemExplorerEnabled setting. The resource-backed configurations are parsed lazily on first access
 * and then kept, and oem_home is built the same way from home_config. parse accepts empty text, a
 * single section object or an array of sections.
 */
package com.evsanor.pressreader.android.publications.model

import app.di.AppComponent4
import com.bdfm.bdmag.android.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.files.FileUtils

data class PubHubConfiguration(
    val items: List<Section>
) {
    companion object {
        /**
         * A getter rather than a stored value, so the setting is read on every access and the
         * choice follows it if it changes at runtime.
         */
        val pubHubConfiguration: PubHubConfiguration
            get() {
                return if (AppComponent4.getInstance().getAppSettings().pubHub.oemExplorerEnabled) {
                    oem_explorer
                } else {
                    default
                }
            }

        /**
         * Built when the companion object initializes, with sections in display order;
         * CategoryButtons is the only entry that sets show_title to false.
         */
        val default = PubHubConfiguration(
            listOf(
                Section(type = Type.Recommended, sort = Sort.Order),
                Section(type = Type.HotSpot, sort = Sort.Order),
                Section(type = Type.MyPublications, sort = Sort.Date),
                Section(type = Type.TopNewspapers, sort = Sort.Rate),
                Section(type = Type.TopMagazines, sort = Sort.Rate),
                Section(type = Type.Books, sort = Sort.Rate),
                Section(type = Type.LinkedServices, sort = Sort.Alpha),
                Section(type = Type.RecentlyRead, sort = Sort.Date),
                Section(type = Type.CategoryButtons, sort = Sort.Alpha, show_title = false),
                Section(type = Type.Categories, sort = Sort.Alpha)
            )
        )

        val oem_explorer: PubHubConfiguration by lazy {
            AppComponent4.getInstance().appContext.resources.openRawResource(R.raw.pubhub_config).use {
                parse(FileUtils.readStream(it).toString())
            }
        }

        val oem_home: PubHubConfiguration by lazy {
            AppComponent4.getInstance().appContext.resources.openRawResource(R.raw.home_config).use {
                parse(FileUtils.readStream(it).toString())
            }
        }

        fun parse(json: String): PubHubConfiguration {
            return if (json.isEmpty()) {
                PubHubConfiguration(listOf())
            } else {
                // The JSON holds either a single section object or a list of sections
                if (json.startsWith("{")) {
                    // A lone object is wrapped in a one-element list so items is a list in every
                    // branch.
                    PubHubConfiguration(listOf(Gson().fromJson(json, Section::class.java)))
                } else {
                    val listType = object : TypeToken<List<Section>>() {}.type
                    PubHubConfiguration(Gson().fromJson<List<Section>>(json, listType))
                }
            }
        }
    }
}
