/*
 * Maps ad position strings to constants and back.
 */
package app.ads

enum class Position(val position: String) {
    TOP("top"),
    TOPFIXED("topfixed"),
    INLINE("inline"),
    BOTTOM("bottom"),
    INTERSTITIAL("interstitial");

    companion object {
        /**
         * Throws NoSuchElementException when no constant matches.
         */
        fun fromPosition(position: String) = Position.values().first { it.position == position }
    }
}
