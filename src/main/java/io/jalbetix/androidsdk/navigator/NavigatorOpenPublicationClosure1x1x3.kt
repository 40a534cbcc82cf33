package io.jalbetix.androidsdk.navigator

/**
 * Passes the tap payload through unchanged; it is never null here.
 */
internal class NavigatorOpenPublicationClosure1x1x3(private val receiver: Navigator) :
    (Any) -> Unit {
    override fun invoke(p1: Any) {
        receiver.internalViewportTappedHandler(p1)
    }
}
