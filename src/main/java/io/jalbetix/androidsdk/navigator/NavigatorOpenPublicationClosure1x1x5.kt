package io.jalbetix.androidsdk.navigator

/**
 * Passes the selection-changed payload through unchanged; it may be null.
 */
internal class NavigatorOpenPublicationClosure1x1x5(private val receiver: Navigator) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        receiver.internalSelectionChangedHandler(p1)
    }
}
