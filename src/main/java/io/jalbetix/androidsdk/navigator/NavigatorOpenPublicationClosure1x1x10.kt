package io.jalbetix.androidsdk.navigator

/**
 * Forwards the start of a viewport resize to the navigator.
 */
internal class NavigatorOpenPublicationClosure1x1x10(private val receiver: Navigator) :
    () -> Unit {
    override fun invoke() {
        receiver.onViewportResizeStart()
    }
}
