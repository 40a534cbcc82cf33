package io.jalbetix.androidsdk.navigator

/**
 * Forwards the clicked link, which may be null, to the navigator.
 */
internal class NavigatorOpenPublicationClosure1x1x7(private val receiver: Navigator) :
    (String?) -> Unit {
    override fun invoke(p1: String?) {
        receiver.onExternalLinkClicked(p1)
    }
}
