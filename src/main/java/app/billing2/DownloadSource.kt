/*
 * Holds a server API client and general app info, with a helper that wraps text in a tag pair, so
 * wrapInTag("a", "b") gives "<a>b</a>".
 */
package app.billing2

import app.info.GeneralAppInfo
import app.network.ServerApiClient

internal class DownloadSource(
    @JvmField val requestHelper: ServerApiClient,
    @JvmField val generalInfo: GeneralAppInfo,
) {
    companion object {
        fun wrapInTag(
            tag: String,
            value: String,
        ): String {
            return "<$tag>$value</$tag>"
        }
    }
}
