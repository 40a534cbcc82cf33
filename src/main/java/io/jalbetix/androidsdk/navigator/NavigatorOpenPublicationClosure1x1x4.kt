package io.jalbetix.androidsdk.navigator

/**
 * Passes the highlight-selection payload through unchanged to the navigator.
 */
internal class NavigatorOpenPublicationClosure1x1x4(private val receiver: Navigator) :
    (Any) -> Unit {
    override fun invoke(p1: Any) {
        receiver.internalHighlightSelectedHandler(p1)
    }
}
