package catalog

/**
 * Equality and hash cover id, name, parent, level, displayName and title, but never flags, so two
 * categories differing only in flags are equal.
 */
class Category(
        @JvmField var id: String?,
        @JvmField var name: String) : ServiceRecord() {
    @JvmField var parent: Category? = null
    @JvmField var level = 0
    @JvmField var flags = 0
    /** URL name of the category, read from the catalog; falls back to the name. */
    @JvmField var slug: String? = null
    /** Position among its siblings, read from the catalog. */
    @JvmField var order = 0
    /** How many publications the catalog query counted in this category. */
    @JvmField var count = 0
    /**
     * displayName and title both start as the constructor name and may be changed independently
     * afterwards.
     */
    @JvmField var displayName = name
    @JvmField var title = name

    /** The code an argument may name the category by (its URL name). */
    val code: String?
        get() = slug

    /** The key part of a filter key ("category.<id>"). */
    val key: String?
        get() = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Category

        if (id != other.id) return false
        if (name != other.name) return false
        // Compares parents with their own equals, so the whole ancestor chain must match.
        if (parent != other.parent) return false
        if (level != other.level) return false
        if (displayName != other.displayName) return false
        if (title != other.title) return false

        return true
    }

    /**
     * Uses the same fields as equals; changing any of them changes the hash.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + level
        result = 31 * result + displayName.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "Category(id=$id, name=$name)"
    }
}
