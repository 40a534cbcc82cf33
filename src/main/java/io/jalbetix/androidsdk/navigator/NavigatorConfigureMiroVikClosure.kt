package io.jalbetix.androidsdk.navigator

/**
 * Tap handler for one hot zone; assumes geometry has top above bottom, as in y-up coordinates.
 */
internal class NavigatorConfigureMiroVikClosure(private val zone: MiroVik): Function1<TapLocation, Unit> {
    override fun invoke(tapLocation: TapLocation) {
        val geometry = zone.geometry
        // Fires only for taps strictly inside the zone's bounds (bottom < y < top)
        if (tapLocation.x < geometry.right &&
            tapLocation.x > geometry.left &&
            tapLocation.y > geometry.bottom &&
            tapLocation.y < geometry.top) {
            // A tap exactly on an edge is outside the zone, so adjacent zones never both fire.
            zone.callback()
        }
    }

}
