package io.jalbetix.androidsdk.navigator

/**
 * Completion handler that deliberately ignores both the result and any error.
 */
internal object NavigatorEnablePageTurningOnTapNavigatePrevZoneClosure1x1 : (Boolean?, Exception?) -> Unit {
    override fun invoke(success: Boolean?, error: Exception?) {
    }
}
