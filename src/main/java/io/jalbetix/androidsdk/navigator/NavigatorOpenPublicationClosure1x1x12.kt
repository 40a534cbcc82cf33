package io.jalbetix.androidsdk.navigator

/**
 * Forwards the immediate resize-start signal to the navigator.
 */
internal class NavigatorOpenPublicationClosure1x1x12(private val receiver: Navigator) :
    () -> Unit {
    override fun invoke() {
        receiver.onViewportResizeStartImmediate()
    }
}
