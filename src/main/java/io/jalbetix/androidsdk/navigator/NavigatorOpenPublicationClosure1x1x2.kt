package io.jalbetix.androidsdk.navigator

/**
 * Passes the selection-changing payload through unchanged; it may be null.
 */
internal class NavigatorOpenPublicationClosure1x1x2(private val receiver: Navigator) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        receiver.internalSelectionChangingHandler(p1)
    }
}
