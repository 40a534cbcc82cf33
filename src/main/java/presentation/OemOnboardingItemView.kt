/*
 * Models onboarding list rows, each wrapping one value with a view type: 2 for a header and 1 for
 * a newspaper. equals and hashCode compare class, viewType and items. isSameItem is looser,
 * matching headers by headerType and newspapers by catalog cid.
 */
package presentation

import com.evsanor.pressreader.android.core.catalog.CatalogItem

sealed class OemOnboardingItemView<T>(item:T, viewType:Int) {

    enum class HeaderType {
        Normal,
        Big,
        Top
    }

    class HeaderItem(
        val text:String,
        val subtitle:String?,
        val headerType: HeaderType
    ): OemOnboardingItemView<List<String?>>(
        listOf(text,subtitle),
        2
    ) {
        /**
         * Headers with different text but the same headerType count as the same item.
         */
        override fun isSameItem(other: OemOnboardingItemView<*>): Boolean {
            return (viewType == other.viewType
                    && other is HeaderItem
                    && headerType == other.headerType)
        }
    }

    class NewspaperItem(newspaper:CatalogItem) : OemOnboardingItemView<CatalogItem>(
        newspaper,
        1
    ) {
        override fun isSameItem(other: OemOnboardingItemView<*>): Boolean {
            return (viewType == other.viewType
                    && other is NewspaperItem
                    && item.cid == other.item.cid)
        }
    }

    abstract fun isSameItem(other: OemOnboardingItemView<*>): Boolean

    var items: List<T> = listOf(item)
    /**
     * Reads the first element of items, so assigning an empty list makes this throw
     * NoSuchElementException.
     */
    val item : T
        get() = items.first()

    var viewType: Int = 0

    init {
        this.viewType = viewType
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass keeps a HeaderItem from ever equalling a NewspaperItem.
        if (javaClass != other?.javaClass) return false

        other as OemOnboardingItemView<*>

        if (viewType != other.viewType) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewType
        result = 31 * result + items.hashCode()
        return result
    }
}
