/*
 * Singleton completion callback that accepts a Boolean result and optional exception, acting on
 * neither.
 */
package io.jalbetix.androidsdk.navigator

internal object NavigatorEnablePageTurningOnTapNextZoneCompletion: Function2<Boolean, Exception?, Unit> {
    override fun invoke(result: Boolean, exception: Exception?) {
        // Result is ignored
    }

}
