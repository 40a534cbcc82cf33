package io.jalbetix.androidsdk.navigator

/**
 * Forwards the location-changed event to the navigator with no arguments.
 */
internal class NavigatorOpenPublicationClosure1x1x1(private val receiver: Navigator) :
    () -> Unit {
    override fun invoke() {
        receiver.internalLocationChangedHandler()
    }
}
