package io.jalbetix.androidsdk.navigator

/**
 * Forwards the page label list to the navigator as received.
 */
internal class NavigatorOpenPublicationClosure1x1x9(private val receiver: Navigator) :
    (List<PageLabelInfo>) -> Unit {
    override fun invoke(p1: List<PageLabelInfo>) {
        receiver.onPageLabelInfoChanged(p1)
    }
}
