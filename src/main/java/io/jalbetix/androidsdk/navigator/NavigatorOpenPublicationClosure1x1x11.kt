package io.jalbetix.androidsdk.navigator

/**
 * Forwards the end of a viewport resize to the navigator.
 */
internal class NavigatorOpenPublicationClosure1x1x11(private val receiver: Navigator) :
    () -> Unit {
    override fun invoke() {
        receiver.onViewportResized()
    }
}
