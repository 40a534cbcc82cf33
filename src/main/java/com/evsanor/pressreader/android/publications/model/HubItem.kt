/*
 * Defines the items the publications hub can show, as one sealed hierarchy. Data classes wrap a
 * catalog entity such as a newspaper, article, book, filter or featured document. Objects stand
 * for fixed elements such as banners, headers, the calendar, the loader and sorting. The companion
 * builds the banner items from a comma-separated order setting, but only the books banner is ever
 * produced there. Views in HubItemView group these items and compare them through their equals, so
 * the difference between data classes, plain classes and objects matters.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import app.di.AppComponent4 as AppComponent
import app.catalog.mapping.BannerEligibility
import app.catalog.filter.CatalogKey

sealed class HubItem {
    data class Category(val category: catalog.Category) : HubItem()

    /**
     * An object, so every reference is the same instance and all placeholders compare equal.
     */
    object FeaturedPlaceholder : HubItem()

    data class Newspaper(
        val newspaper: CatalogItem,
        val showTitle: Boolean = true,
        val showDate: Boolean = true,
        val showDownload: Boolean = true,
        val monthYearDateFormat: Boolean = false
    ) : HubItem() {
        /** For Java callers, with Kotlin's default-argument mask: bits 2, 4, 8 and 16 leave showTitle, showDate, showDownload and monthYearDateFormat at their defaults. */
        constructor(newspaper: CatalogItem, showTitle: Boolean, showDate: Boolean, showDownload: Boolean, monthYearDateFormat: Boolean, mask: Int, unused: Any?) :
                this(newspaper, if (mask and 2 != 0) true else showTitle, if (mask and 4 != 0) true else showDate,
                        if (mask and 8 != 0) true else showDownload, if (mask and 16 != 0) false else monthYearDateFormat)
    }

    data class Article(val article: app.article2.Article) : HubItem()

    data class NewspaperFilter(
        val filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter
    ) : HubItem()

    data class Text(val text: String) : HubItem()

    data class FeaturedContent(
        val content: com.evsanor.pressreader.android.publications.model.FeaturedContent
    ) : HubItem()

    data class FeaturedDocumentItem(val document: FeaturedDocument) : HubItem()

    data class SingleBook(val book: Book) : HubItem()

    object AdBanner : HubItem()
    object OnboardingFinishedBanner : HubItem()
    object TrialBanner : HubItem()
    object OpenOnboardingBanner : HubItem()
    /**
     * A plain class, not a data class, so two BooksBanner instances with the same books are
     * unequal; equality is by identity.
     */
    class BooksBanner(val booksForBanner: List<Book>) : HubItem()

    object AutoDownloadHeader : HubItem()
    object ServiceSelectionHeader : HubItem()
    object Calendar : HubItem()
    object Loader : HubItem()
    object Sorting : HubItem()
    object GiftBanner : HubItem()

    companion object {
        fun buildBannerList(
            hasFineLocationPermission: Boolean,
            requestPermissionForGiftBanner: Boolean,
            booksForBanner: List<Book>?,
            trialBannerEligibilityResponse: BannerEligibility?,
            openOnboardingBannerEligibilityResponse: BannerEligibility?
        ): List<HubItem> {
            val items: MutableList<HubItem> = ArrayList()
            val readerSettings = AppComponent.getInstance().appSettings.settingsOptions
            val showHighlightsBanner: Boolean = readerSettings.isFullscreenHighlightsEnabled
            val settings = AppComponent.getInstance().getRemoteConfig()
            val remoteConfig = AppComponent.getInstance().getRemoteConfig()
            // When the remote flag is set, highlights are forced off whatever the highlights setting
            // says.
            val shouldHideSearchBanner: Boolean = remoteConfig.mainPrefs
                .getBoolean("HS.banner.off", false)
            val highlights = if (shouldHideSearchBanner) false else settings.showHighlightFullScreen
            // False both for null and for an empty list, so either case returns an empty banner
            // list without reading the order setting.
            val hasBooksForBanner = booksForBanner != null && booksForBanner.isEmpty() == false
            if (hasBooksForBanner) {
                // Banner codes in display order, as a comma-separated list
                val order =
                    AppComponent.getInstance().appSettings.publicationsHubBannersSettings.publicationsHubBannersOrder.split(",").toTypedArray()
                // Codes are matched exactly as split, so a code with surrounding spaces such as "
                // 3" matches no branch and adds nothing.
                for (item in order) {
                    // Codes "0", "1" and "2", and any unknown code, add nothing. Only "3" adds an
                    // item. For example, order "3,0,3" with two books gives two BooksBanner
                    // entries that share the same list.
                    when (item) {
                        "0" -> {}
                        "1" -> {}
                        "2" -> {}
                        "3" -> if (hasBooksForBanner) {
                            // The non-null assertion holds because hasBooksForBanner already
                            // checked booksForBanner for null.
                            items.add(BooksBanner(booksForBanner!!))
                        }
                    }
                }
            }
            return items
        }
    }

    data class Filter(val filter: CatalogKey) : HubItem()
}
