/*
 * Describes ad units as JSON for a consumer that reads their settings. Each subtype holds a unit
 * id, a placement and a position, and builds its own JsonObject. toString reuses that JSON, so
 * logging a config prints the same text that toJson produces. Interstitials also carry frequency
 * limits and a list of sizes.
 */
package app.ads

import com.google.gson.JsonObject

/**
 * Sealed, so the only kinds of config are the three nested classes below.
 */
sealed class AdConfig(val unitId: String, val placement: Placement, val position: Position) {
    /**
     * The base version returns an empty object. Every shown subclass overrides it.
     */
    open fun toJson() : JsonObject {
        return JsonObject()
    }
    override fun toString(): String {
        return toJson().toString()
    }

    /**
     * Sends the enum's string values, not the constant names: Placement.HOME becomes "home".
     */
    class BannerConfig(unitId: String, placement: Placement, position: Position) :
        AdConfig(unitId, placement, position) {
        override fun toJson(): JsonObject {
            return JsonObject().apply {
                addProperty("unitId", unitId)
                addProperty("placement", placement.placement)
                addProperty("position", position.position)
            }
        }
    }

    class InlineBannerConfig(
            unitId: String,
            placement: Placement,
            position: Position,
            val inlinePosition: Int
    ) :
        AdConfig(unitId, placement, position) {
        override fun toJson(): JsonObject {
            return JsonObject().apply {
                addProperty("unitId", unitId)
                addProperty("placement", placement.placement)
                addProperty("position", position.position)
                addProperty("inlinePosition", inlinePosition)
            }
        }
    }
    /**
     * The JSON built here has no "position" key, although the position is still stored on the
     * object.
     */
    class InterstitialConfig(
            unitId: String,
            placement: Placement,
            position: Position,
            val firstInterstitial: Int,
            val betweenInterstitials: Int,
            val perSession: Int,
            val sizes: List<Pair<Int, Int>>
    ) :
            AdConfig(unitId, placement, position) {
        override fun toJson(): JsonObject {
            return JsonObject().apply {
                addProperty("unitId", unitId)
                addProperty("placement", placement.placement)
                // The JSON keys differ from the property names, for example firstInterstitial is
                // written as "interstitialFirst".
                addProperty("interstitialFirst", firstInterstitial)
                addProperty("interstitialBetween", betweenInterstitials)
                addProperty("interstitialPerSession", perSession)
                // Each size pair becomes "WxH", and the pairs are joined with commas:
                // [(300,250),(320,480)] gives "300x250,320x480", and an empty list gives "".
                addProperty("interstitialSizes", sizes.map { "${it.first}x${it.second}" }.joinToString(separator = ","))
            }
        }
    }
}
