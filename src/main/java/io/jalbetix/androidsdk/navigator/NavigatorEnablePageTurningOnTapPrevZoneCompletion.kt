/*
 * Completion callback taking a success flag and error; ignores both.
 */
package io.jalbetix.androidsdk.navigator

internal object NavigatorEnablePageTurningOnTapPrevZoneCompletion : (Boolean?, Exception?) -> Unit {
    override fun invoke(success: Boolean?, error: Exception?) {
    }
}
