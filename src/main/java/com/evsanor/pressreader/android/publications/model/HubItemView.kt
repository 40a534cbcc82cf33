/*
 * Groups hub items into typed rows, each carrying its items list and an Int type from its
 * companion's Type constant. Views are compared in two ways. equalsByIds asks whether two views
 * stand for the same slot, using keys such as a filter, a cid with an issue date, or a book id.
 * equals asks whether their content matches, and by default covers the runtime class, the type and
 * the items list. Because items are compared with their own equals, the equality rules of each
 * HubItem decide content changes. The extension functions at the end turn featured content and
 * newspapers into views.
 */
package com.evsanor.pressreader.android.publications.model

import app.ads.AdConfig
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * items is mutable, so a view's contents can be replaced after construction; subclasses pass their
 * own companion Type as type.
 */
sealed class HubItemView<T : HubItem>(var items: List<T>, var type: Int) {

    /**
     * Wraps one item in a one-element list, for the views built from a single HubItem.
     */
    private constructor(singleItem: T, type: Int) : this(listOf(singleItem), type)

    /**
     * List.first() throws NoSuchElementException on an empty list, so callers rely on items
     * holding at least one element.
     */
    fun firstItem(): T = items.first()

    class FeaturedPublications(
            newspapers: List<HubItem.Newspaper>,
            val haveIssues: Boolean,
            val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 1
        }

        // Keyed by filter and haveIssues, not by the newspapers. A new newspaper list under the
        // same filter is therefore the same slot with changed content. Content equality comes from
        // the base equals and covers only type and items.
        override fun equalsByIds(item: HubItemView<*>): Boolean = this.type == item.type
                && item is FeaturedPublications && filter == item.filter
                && haveIssues == item.haveIssues
    }

    class PublicationsSection(
            newspapers: List<HubItem.Newspaper>,
            val haveIssues: Boolean,
            val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 2
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean = this.type == item.type
                && item is PublicationsSection && filter == item.filter
                && haveIssues == item.haveIssues
    }

    class PublicationsRow(
            newspapers: List<HubItem.Newspaper>,
            val haveIssues: Boolean,
            val isLinkedService: Boolean
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 3
        }

        /**
         * Uses the base equals: same class, type and items. haveIssues and isLinkedService take
         * part in neither comparison.
         */
        override fun equalsByIds(item: HubItemView<*>) = this == item
    }

    class Publication(newspaper: HubItem.Newspaper) : HubItemView<HubItem.Newspaper>(newspaper, Type) {
        companion object {
            const val Type = 4
        }

        /**
         * A single publication is keyed by publication type, cid and issue date together, so another issue of
         * the same title counts as a different item.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean = this.type == item.type
                && item is Publication
                && this.firstItem().newspaper.publicationType == item.firstItem().newspaper.publicationType
                && this.firstItem().newspaper.cid == item.firstItem().newspaper.cid
                && this.firstItem().newspaper.issueDate == item.firstItem().newspaper.issueDate
    }

    class PublicationsGrid(
            newspapers: List<HubItem.Newspaper>,
            val haveIssues: Boolean,
            val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 5
        }

        /**
         * Same keying as FeaturedPublications: the filter and haveIssues identify the grid, and
         * the newspapers only affect content equality.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean = this.type == item.type
                && item is PublicationsGrid && filter == item.filter
                && haveIssues == item.haveIssues
    }

    class Filters(filters: List<HubItem.Filter>) : HubItemView<HubItem.Filter>(filters, Type) {
        companion object {
            const val Type = 6
        }

        /**
         * Any two Filters views count as the same slot, whatever filters they hold.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                this.type == item.type && item is Filters
    }

    class Categories(categories: List<HubItem.Category>) : HubItemView<HubItem.Category>(categories, Type) {
        companion object {
            const val Type = 7
        }

        /**
         * Any two Categories views count as the same slot; a change in categories shows only in
         * equals.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                this.type == item.type && item is Categories
    }

    class TextHeader(title: HubItem.Text) : HubItemView<HubItem.Text>(title, Type) {
        companion object {
            const val Type = 8
        }

        /**
         * Keyed by the header text, because HubItem.Text is a data class and the item lists
         * compare by their strings.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                this.type == item.type && item is TextHeader && this.items == item.items
    }

    class PublicationsHeader(
            filter: HubItem.NewspaperFilter,
            val title: String,
            val needShowSeeAll: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        companion object {
            const val Type = 9
        }

        /**
         * Identity rests on the wrapped filter item only. A changed title or needShowSeeAll keeps
         * the same slot but breaks equals.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean =
                this.type == item.type && item is PublicationsHeader
                        && this.items == item.items

        /**
         * Extends the base check of class, type and items with title and needShowSeeAll.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as PublicationsHeader

            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        /**
         * Starts from the base hash and mixes in the same extra fields that equals compares, so
         * equal headers hash alike.
         */
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            return result
        }
    }

    class OnboardingFinishedBanner(banner: HubItem.OnboardingFinishedBanner) : HubItemView<HubItem.OnboardingFinishedBanner>(banner, Type) {
        companion object {
            const val Type = 10
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                this.type == item.type && item is OnboardingFinishedBanner
    }

    class Books(
            books: List<HubItem>,
            val filter: NewspaperFilter,
            val continuationToken: String?
    ) : HubItemView<HubItem>(books, Type) {
        companion object {
            const val Type = 13
        }

        /**
         * Any two Books views count as the same slot. filter and continuationToken stay out of
         * both comparisons.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean = this.type == item.type
                && item is Books

        /**
         * True whenever a continuation token is present, including an empty string; null means
         * there is nothing more to load.
         */
        val hasToLoadMore: Boolean
            get() = continuationToken != null
    }

    /**
     * Wraps the AutoDownloadHeader object, so all instances hold equal items and are equal by
     * equals as well as by id.
     */
    class AutoDownloadHeader : HubItemView<HubItem.AutoDownloadHeader>(HubItem.AutoDownloadHeader, Type) {
        companion object {
            const val Type = 14
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                this.type == item.type && item is AutoDownloadHeader
    }

    class ServiceSelectionHeader : HubItemView<HubItem.ServiceSelectionHeader>(HubItem.ServiceSelectionHeader, Type) {
        companion object {
            const val Type = 15
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                this.type == item.type && item is ServiceSelectionHeader
    }

    class Loader : HubItemView<HubItem.Loader>(HubItem.Loader, Type) {
        companion object {
            const val Type = 16
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                this.type == item.type && item is Loader
    }

    class Calendar : HubItemView<HubItem.Calendar>(HubItem.Calendar, Type) {
        companion object {
            const val Type = 17
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                this.type == item.type && item is Calendar
    }

    /**
     * Items may include BooksBanner, which compares by identity. A rebuilt banner list with new
     * BooksBanner instances is unequal content even for the same books.
     */
    class BannerSection(banners: List<HubItem>) : HubItemView<HubItem>(banners, Type) {
        companion object {
            const val Type = 18
        }

        override fun equalsByIds(item: HubItemView<*>) = this.type == item.type && item is BannerSection
    }

    class FeaturedContentRow(
            featuredContentList: List<HubItem.FeaturedContent>,
            val haveIssues: Boolean,
            val filter: NewspaperFilter
    ) : HubItemView<HubItem.FeaturedContent>(featuredContentList, Type) {
        companion object {
            const val Type = 20
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean = this.type == item.type
                && item is FeaturedContentRow && filter == item.filter
                && haveIssues == item.haveIssues
    }

    /**
     * Common base for single-item featured views, so the featured mapping can return one list type
     * for newspapers, documents, placeholders and ads.
     */
    abstract class FeaturedContent<T : HubItem>(
            featuredContent: T,
            type: Int
    ) : HubItemView<T>(featuredContent, type)

    class FeaturedContentNewspaper(featuredContent: HubItem.Newspaper) :
            FeaturedContent<HubItem.Newspaper>(featuredContent, Type) {
        companion object {
            const val Type = 21
        }

        /**
         * Same key as Publication: publication type, cid and issue date together.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean = this.type == item.type
                && item is FeaturedContentNewspaper
                && this.firstItem().newspaper.publicationType == item.firstItem().newspaper.publicationType
                && this.firstItem().newspaper.cid == item.firstItem().newspaper.cid
                && this.firstItem().newspaper.issueDate == item.firstItem().newspaper.issueDate
    }

    class FeaturedContentDocument(featuredContent: HubItem.FeaturedDocumentItem) :
            FeaturedContent<HubItem.FeaturedDocumentItem>(featuredContent, Type) {
        companion object {
            const val Type = 22
        }

        /**
         * A featured document is keyed by its cid alone.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean = this.type == item.type
                && item is FeaturedContentDocument
                && firstItem().document.cid == item.firstItem().document.cid
    }

    class FeaturedContentPlaceholder : FeaturedContent<HubItem.FeaturedPlaceholder>(HubItem.FeaturedPlaceholder, Type) {
        companion object {
            const val Type = 23
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                this.type == item.type && item is FeaturedContentPlaceholder
    }

    class FeaturedPublicationsHeader(
            filter: HubItem.NewspaperFilter,
            val featuredTitle: String,
            val title: String,
            val needShowSeeAll: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        companion object {
            const val Type = 24
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
                this.type == item.type && item is FeaturedPublicationsHeader
                        && this.items == item.items

        /**
         * Adds featuredTitle, title and needShowSeeAll to the base check of class, type and items.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as FeaturedPublicationsHeader

            if (featuredTitle != other.featuredTitle) return false
            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        /**
         * Mixes in the same three fields that equals compares, on top of the base hash, so equal
         * headers hash alike.
         */
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            result = 31 * result + featuredTitle.hashCode()
            return result
        }
    }

    /**
     * adItem is not part of equals, and items always hold the AdBanner object, so two AdBanner
     * views compare equal whatever their ads.
     */
    class AdBanner(val adItem: AdConfig) :
            FeaturedContent<HubItem.AdBanner>(HubItem.AdBanner, Type) {

        companion object {
            const val Type = 25
        }

        /**
         * Compares only the type value, without checking the class of the other view.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean = this.type == item.type
    }

    class Sorting : HubItemView<HubItem.Sorting>(HubItem.Sorting, Type) {

        companion object {
            const val Type = 25
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean =
            this.type == item.type && item is Sorting

    }



    class Book(singleBook: HubItem.SingleBook) : HubItemView<HubItem.SingleBook>(singleBook, Type) {

        companion object {
            const val Type = 26
        }

        /**
         * Keyed by the wrapped book's id, so the same book with changed details is the same slot
         * with new content.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean = type == item.type && item is Book
                && firstItem().book.id == item.firstItem().book.id

    }

    /**
     * Requires the exact same runtime class, then compares type and the items list element by
     * element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as HubItemView<*>

        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }

    /**
     * Seeds with type and mixes in the items hash with the usual 31 multiplier, matching the
     * fields of equals.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }

    /**
     * Each view decides which fields identify its slot. equals then decides whether that slot's
     * content changed.
     */
    abstract fun equalsByIds(item: HubItemView<*>): Boolean


}


/**
 * Keeps the input order and size, giving one view per featured entry. The casts assume the type
 * tag matches the content subclass; a mismatch throws ClassCastException.
 */
fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> {
    return map { featuredContent ->
        when (featuredContent.content.type) {
            FeaturedContent.FeaturedContentHotSpotType.PUBLICATION -> {
                val publication = (featuredContent.content as FeaturedContent.FeaturedContentPublication)
                    .data
                    .toNewspaper()

                // The three flags repeat their defaults, and monthYearDateFormat stays false.
                HubItemView.FeaturedContentNewspaper(
                    HubItem.Newspaper(publication, showTitle = true, showDate = true, showDownload = true)
                )
            }
            FeaturedContent.FeaturedContentHotSpotType.DOCUMENT -> {
                val data = (featuredContent.content as FeaturedContent.FeaturedContentDocument)
                    .data

                HubItemView.FeaturedContentDocument(
                    HubItem.FeaturedDocumentItem(data.toFeaturedDocument())
                )
            }
            // A null type is handled like EMPTY and yields a placeholder view.
            FeaturedContent.FeaturedContentHotSpotType.EMPTY, null -> HubItemView.FeaturedContentPlaceholder()
        }
    }
}

/**
 * Builds a catalog item from the publication and its latest issue. Without a latest issue,
 * issueDate is null. Without a first page, position and sortOrder are 0.
 */
fun FeaturedPublication.toNewspaper(): CatalogItem {
    return CatalogItem().apply {
        cid = this@toNewspaper.cid
        title = this@toNewspaper.displayName
        issueDate = this@toNewspaper.latestIssue?.issueDate
        // position takes the first page's height and sortOrder its width; a first page 1200 high
        // and 800 wide gives position 1200 and sortOrder 800.
        position = this@toNewspaper.latestIssue?.firstPage?.height ?: 0
        sortOrder = this@toNewspaper.latestIssue?.firstPage?.width ?: 0
    }
}

fun Document.toFeaturedDocument(): FeaturedDocument {
    return FeaturedDocument(this)
}

/**
 * One Publication view per newspaper, in the same order.
 */
fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> {
    return map { HubItemView.Publication(it) }
}
