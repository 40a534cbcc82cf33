package io.jalbetix.androidsdk.navigator

/**
 * Forwards the loading flag to the navigator.
 */
internal class NavigatorOpenPublicationClosure1x1x8(private val receiver: Navigator) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        receiver.onContentIsLoading(p1)
    }
}
