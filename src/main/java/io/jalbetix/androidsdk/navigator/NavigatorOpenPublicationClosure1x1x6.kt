package io.jalbetix.androidsdk.navigator

/**
 * Forwards both pinch values to the navigator in the order received.
 */
internal class NavigatorOpenPublicationClosure1x1x6(private val receiver: Navigator) : (String, Double) -> Unit {
    override fun invoke(p1: String, p2: Double) {
        receiver.internalPinchHandler(p1, p2)
    }
}
