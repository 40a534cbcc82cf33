/*
 * Adds device and session context to web addresses. extendRichMediaLink appends it as query
 * parameters, but only to links that contain "param=1". webContentUrl puts similar values into the
 * path segments of an HTML view address for a given page. The OS version, package name, locale and
 * app version name are read once at construction and shared by both methods, while the screen
 * dimension is worked out on each call.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Context
import android.net.Uri
import android.os.Build
import app.article3.RichMediaLinkExtender
import app.common.SearchViewModel as ServiceRepository
import login.AppToken
import app.resources.ScreenUtils
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.view.PageName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KymWebLinkExtender(private val context: Context, private val appToken: AppToken, private val serviceManager: ServiceRepository) :
    RichMediaLinkExtender {

    companion object {
        const val OS_ANDROID = "1";
    }

    private val androidVersion = Build.VERSION.RELEASE
    private val packageName = context.packageName
    private val locale = Locale.getDefault().toString()
    private val appVersionName =
        context.packageManager.getPackageInfo(packageName, 0).versionName

    /**
     * Converts the pixel screen size to density-independent units and truncates each side, e.g.
     * 1080x2340 px at density 3.0 gives "360x780".
     */
    private fun getDimension(context: Context): String {
        val frameSize = ScreenUtils.getScreenSize(context)
        return "${(frameSize.x / ScreenUtils.density).toInt()}x${(frameSize.y / ScreenUtils.density).toInt()}"
    }

    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        // Links without the "param=1" marker are returned unchanged, so no device data or app
        // token is added to them.
        if (!url.contains("param=1")) {
            return url
        }
        val uri = Uri.parse(url)
        val builder = uri.buildUpon();
        builder.appendQueryParameter("OS", OS_ANDROID);
        builder.appendQueryParameter("OSVersion", androidVersion)
        builder.appendQueryParameter("appID", packageName)
        builder.appendQueryParameter("webviewName", "reading")
        builder.appendQueryParameter("locale", locale)
        builder.appendQueryParameter("dimension", getDimension(context))
        builder.appendQueryParameter("appToken", appToken.getToken(AppToken.Purpose.WEBVIEW))
        builder.appendQueryParameter(
            "issueDate",
            SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate)
        )
        builder.appendQueryParameter("cid", cid)
        return builder.build().toString()
    }

    fun webContentUrl(pageName: PageName, newspaper: CatalogItem?, width: Int? = null): String {
        val service = serviceManager.defaultService
        val isDevice = service?.isDeviceAccount == true
        // Device accounts get an empty timestamp segment.
        val timestamp = if (isDevice) "" else service?.timestamp.toString()
        val issueDate = newspaper?.issueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) } ?: ""
        // Language falls back to the parent cid, then to an empty string.
        val language = newspaper?.language ?: newspaper?.parentCid ?: ""
        val cid = newspaper?.cid ?: ""
        // A given width yields a single dp number, e.g. 1200 px at density 2.0 gives "600";
        // without a width the full "WxH" string from getDimension is used.
        val dimension = width?.let { width -> (width / ScreenUtils.density).toInt().toString() } ?: getDimension(context)
        // Missing values become empty segments between slashes, so every value keeps its fixed
        // position in the path.
        return "https://www.newsstand.example/apphtml/htmlview/${pageName.value}/$locale/$dimension/$OS_ANDROID/" +
            "$androidVersion/$packageName/$appVersionName/$timestamp/$issueDate/$language/$cid/"
    }
}
