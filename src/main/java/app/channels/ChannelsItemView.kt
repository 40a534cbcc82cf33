/*
 * Wraps a catalog item or a string as a list entry with a mutable value and position; getKey gives
 * the catalog item's cid or the string itself, and equality and hash combine position and value,
 * so entries of different subclasses never match.
 */
package app.channels

import com.evsanor.pressreader.android.core.catalog.CatalogItem

sealed class ChannelsItemView<T> {

    abstract fun getKey(): Any?

    @JvmField var value: T? = null

    var position: Int = 0

    class CatalogItemView : ChannelsItemView<CatalogItem>() {
        /**
         * Throws if value is still null, so value must be set before the key is read.
         */
        override fun getKey(): Any = value!!.cid
    }

    class StringItemView : ChannelsItemView<String>() {
        override fun getKey(): Any? = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ChannelsItemView<*>
        if (position != other.position) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        var result = position
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

}
