/*
 * Models search-list rows. Named rows carry history text, story suggestions or a trending JSON
 * object's "name" field, while singleton rows mark loading, empty and error states.
 */
package catalog

import com.google.gson.JsonObject

sealed class SearchItem {
    open class NamedItem(open val name: String) : SearchItem()
    open class EmptyItem : SearchItem()
    data class HistoryItem(override val name: String) : NamedItem(name)
    data class StorySuggestionItem(override val name: String) : NamedItem(name)
    data class TrendingItem private constructor(override val name: String) : NamedItem(name) {
        constructor(jsonData: JsonObject) : this(jsonData.get("name").asString)
    }

    object LoadingItem : EmptyItem()
    object EmptyStateItem : EmptyItem()
    object ErrorItem : EmptyItem()
}
