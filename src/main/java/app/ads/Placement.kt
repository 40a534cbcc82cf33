/*
 * Maps ad placement strings to constants and back.
 */
package app.ads

enum class Placement(val placement: String) {
    HOME("home"),
    EXPLORE("explore"),
    DOWNLOADED("downloaded"),
    ARTICLE("article");

    companion object {
        /**
         * Throws NoSuchElementException for an unknown string.
         */
        fun fromPlacement(placement: String) = Placement.values().first { it.placement == placement }
    }
}
