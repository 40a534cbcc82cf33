/*
 * Shows remotely supplied HTML in a web view whose height and navigation are driven by the page
 * itself. A page load fetches JSON from a URL on a background thread and parses it into
 * WebContent, which carries the HTML and a height. The result is cached on disk per page name and
 * then shown, and the shown content sets the view's height. A timeout or refused connection falls
 * back to that cache. Link taps pass through handleUriParams, which may resize the view, open
 * reader pages, push link controllers or hand the link to an external activity. Every load is held
 * in one CompositeDisposable, which is cleared when the view is detached.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import app.controller.KymUrls
import app.common.StorageUtils
import app.dispatch.Logger
import app.di.AppComponent4 as AppComponent
import app.navigation.RouterHost
import app.resources.ScreenUtils
import app.tasks.Clock as TimeUtils
import app.files.FileUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.view.PageName
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.Callable

class KyMWebViewerLayout : WebViewerLayout {

    companion object {
        const val REQUEST_TIMEOUT = 5000
        /**
         * 2 days in milliseconds, which is 172,800,000; this fits in an Int, so the conversion
         * keeps the value.
         */
        const val CACHE_EXPIRATION_PERIOD: Int = (2 * 24 * 60 * 60 * 1000L).toInt()
        const val CACHE_DIRECTORY = "WebContent"
        /**
         * Minimum gap in milliseconds between two loadPageContent calls; a call made sooner is
         * dropped.
         */
        const val RELOAD_MINIMUM_DELAY: Int = 2000

        /**
         * A failed content load: a timeout or refused connection falls back to the cached copy,
         * any other error collapses the view.
         */
        @JvmStatic
        fun handleLoadError(layout: KyMWebViewerLayout, pageName: PageName, url: String, e: Throwable) {
            when (e) {
                is SocketTimeoutException, is ConnectException -> layout.readFromCache(pageName, url)
                else -> layout.layoutParams.height = 0
            }
        }

        /** A failed content read collapses the layout to zero height. */
        @JvmStatic
        fun collapseOnReadError(layout: KyMWebViewerLayout, error: Throwable) {
            layout.layoutParams.height = 0
        }

        /** The page's content text read from url (blocking: callers run it off the main thread). */
        @JvmStatic
        fun fetchPageData(layout: KyMWebViewerLayout, url: String): String = layout.loadDataFromUrl(url)

        /** Freshly loaded content is shown in the layout (at its height) and passed on. */
        @JvmStatic
        fun showLoadedContent(layout: KyMWebViewerLayout, content: WebContent): WebContent = content.also { layout.showWebContent(it) }

        /** Content read from the cache is shown the same way (an empty document collapses the view) and passed on. */
        @JvmStatic
        fun showCachedContent(layout: KyMWebViewerLayout, content: WebContent): WebContent = content.also { layout.showWebContent(it) }
    }

    constructor(context: Context) : super(context) {
        // Visibility is fixed when the view is built, and loadPageContent does nothing unless the
        // view is VISIBLE.
        visibility = if (AppComponent.instance.appSettings.kymSettings.enabled) View.VISIBLE else View.GONE
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        visibility = if (AppComponent.instance.appSettings.kymSettings.enabled) View.VISIBLE else View.GONE
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        visibility = if (AppComponent.instance.appSettings.kymSettings.enabled) View.VISIBLE else View.GONE
    }

    /**
     * The form written to disk: the content, the time it was written and the URL it came from, so
     * readFromCache can check both age and source.
     */
    data class CachedContent(val data: WebContent, val modified: Long, val url: String)
    /**
     * Parsed from the server's JSON; height is in dp and is converted by setHeight.
     */
    data class WebContent(val height: Int, val html: String)

    /**
     * Time of the last accepted load, used by the RELOAD_MINIMUM_DELAY check.
     */
    private var lastLoadTime = 0L

    /**
     * Null when the hosting context is not a RouterHost; every router action below then quietly
     * does nothing.
     */
    private val dialogRouter by lazy { (context as? RouterHost)?.router }
    private val pageController by lazy { AppComponent.instance.pageCache }

    /**
     * KotlinJsonAdapterFactory lets Moshi build adapters for the Kotlin data classes above through
     * reflection.
     */
    private val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory()).build()
    private val adapterCachedContent = moshi.adapter(CachedContent::class.java)
    private val adapterWebContent = moshi.adapter(WebContent::class.java)
    /**
     * Holds the network and cache subscriptions so that onDetachedFromWindow can cancel any still
     * pending.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    override fun loadPageContent(pageName: PageName, item: CatalogItem?, index: Int) {
        if (visibility != View.VISIBLE) {
            return
        }
        // A call made, for example, 1500 ms after the last accepted one is ignored; a call at 2000
        // ms or later goes ahead.
        if (TimeUtils.now() - lastLoadTime < RELOAD_MINIMUM_DELAY) {
            return
        }
        lastLoadTime = TimeUtils.now()
        setBackgroundColor(Color.TRANSPARENT)

        val extender = AppComponent.instance.clock as KymWebLinkExtender
        val url = when (pageName) {
            // Only these two page names pass the index into the URL.
            PageName.PAGE_0, PageName.PAGE_N1 -> extender.webContentUrl(pageName, item, index)
            else -> extender.webContentUrl(pageName, item)
        }

        loadWebContentData(url, pageName)

        webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                Logger.debug("DEBUGDEBUG", "shouldOverrideUrlLoading: $url")
                val uri = Uri.parse(url)

                // A null result means the link is not one this view handles, so it is opened with
                // ACTION_VIEW. True tells the WebView not to load the link itself, while false
                // (from keep=1 or an unchanged view mode) lets it load in place.
                return handleUriParams(KymWebViewerViewController.ViewMode.KEEP, uri) ?: run {
                    try {
                        (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        // A failed launch, for example with no app able to handle the URI, is only
                        // logged.
                        Logger.error("KyMWebViewerLayout", e)
                    }

                    true
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        compositeDisposable.clear()
    }

    /**
     * Blocks on network I/O, so it must run off the main thread. Lines are joined with '\n' and no
     * trailing newline, so a body of "a" and "b" gives "a\nb". Timeouts surface as
     * SocketTimeoutException.
     */
    private fun loadDataFromUrl(urlString: String): String {
        (URL(urlString).openConnection() as HttpURLConnection).let { request ->
            request.connectTimeout = REQUEST_TIMEOUT
            request.readTimeout = REQUEST_TIMEOUT

            val sb = StringBuilder()
            val input = InputStreamReader(request.inputStream)
            val reader = BufferedReader(input)
            try {
                var line = reader.readLine()
                while (line != null) {
                    if (sb.isNotEmpty()) {
                        sb.append('\n')
                    }
                    sb.append(line)
                    line = reader.readLine()
                }
            } finally {
                reader.close()
                input.close()
            }
            return sb.toString()
        }
    }

    /**
     * The fetch runs on the io scheduler. If the parsed JSON is null, the Maybe completes empty
     * and nothing is shown or cached. Errors reach the empty handler in subscribe after doOnError
     * has acted on them.
     */
    private fun loadWebContentData(url: String, pageName: PageName) {
        // network timeouts fall back to the cached copy, other errors collapse the view
        compositeDisposable.add(
            io.reactivex.Single.fromCallable(Callable { loadDataFromUrl(url) }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnError { e ->
                when (e) {
                    is SocketTimeoutException, is ConnectException -> {
                        readFromCache(pageName, url)
                    }
                    else -> {
                        // Posted to the UI thread because doOnError runs on the io thread. The
                        // layout params are reassigned so that the height change triggers a new
                        // layout.
                        post { layoutParams = layoutParams.also { it.height = 0 } }
                    }
                }
            }
                .flatMapMaybe { io.reactivex.Maybe.fromCallable<WebContent> {
                    Logger.debug("KYM WEB VIEW", "$url\n$it")
                    // The cache is written only for content that parsed, before it is handed to
                    // the main thread.
                    adapterWebContent.fromJson(it)?.also { content ->
                        writeToCache(content, pageName, url)
                    }
                } }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ showWebContent(it) }, { }))

    }

    private fun processCommand(uri: Uri, mode: KymWebViewerViewController.ViewMode?) {
        // The cid comes from "cid", or from "maincid" if "cid" is absent. Only order=1 means
        // ascending, and a missing or different value means descending.
        val cid = uri.getQueryParameter("cid") ?: uri.getQueryParameter("maincid")
        val ascending = (uri.getQueryParameter("order") ?: "0") == "1"
        val date = uri.getQueryParameter("date") ?: ""

        when (uri.host) {
            "purchase" -> dialogRouter?.let {
                pageController.openReaderPage(it, cid, null, date, ascending, -1)
            }
            "buy" -> dialogRouter?.let {
                // Unlike "purchase", "buy" always opens in ascending order, whatever the order
                // parameter says.
                pageController.openReaderPage(it, cid, null, date, true, -1)
            }
            "height" -> {
                // A missing or non-numeric height counts as 0.
                val height = uri.getQueryParameter("height")?.toIntOrNull() ?: 0
                when (mode) {
                    KymWebViewerViewController.ViewMode.SMALL, KymWebViewerViewController.ViewMode.FULLSCREEN -> {
                        // In the small or fullscreen controller, a height of 0 closes the
                        // controller through handleBack. Other heights are ignored there.
                        if (height == 0) {
                            dialogRouter?.handleBack()
                        }
                    }
                    else -> setHeight(height)
                }
            }
        }
    }

    private fun readFromCache(pageName: PageName, url: String) {
        compositeDisposable.add(
            io.reactivex.Single.fromCallable(Callable {
                // One cache file per page name, so each write replaces that page's previous entry.
                File(StorageUtils.cacheDirectory(CACHE_DIRECTORY), pageName.value).let {
                    if (it.exists()) {
                        adapterCachedContent.fromJson(FileUtils.readStream(FileInputStream(it)).toString())?.also { content ->
                            if (TimeUtils.now() - content.modified < CACHE_EXPIRATION_PERIOD) {
                                // For ORDER, the cached copy is used only if it came from the same
                                // URL. Other page names accept a cache entry from any URL.
                                if (pageName != PageName.ORDER || url == content.url) {
                                    return@Callable content.data
                                }
                            }
                        }
                    }
                }
                // A missing, unparsable, expired or mismatched entry yields an empty document with
                // height 0, which collapses the view once shown.
                WebContent(0, "<HTML></HTML>")
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnError {
                layoutParams.height = 0
            }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ showWebContent(it) }, { }))
    }

    /**
     * Converts the height from dp to px. Under an AppBarLayout the view also gets a bottom margin
     * equal to the navigation bar height.
     */
    private fun setHeight(height: Int) {
        layoutParams = layoutParams.also {
            it.height = ScreenUtils.dpToPx(height)
            if (it is AppBarLayout.LayoutParams) {
                it.bottomMargin = ScreenUtils.navigationBarHeight(context)
            }
        }
    }

    fun handleUriParams(viewMode: KymWebViewerViewController.ViewMode?, uri: Uri, calledFromController: Boolean = false): Boolean? {
        if (uri.isOpaque) {
            return null
        }
        if (uri.scheme != "kym" && uri.scheme != "cmd") {
            // Parameters are checked in order, and only the value 1 counts. The first keep,
            // smallview or fullscreen parameter set to 1 decides the result, and other names are
            // skipped.
            uri.queryParameterNames.forEach {
                val value = uri.getQueryParameter(it)
                value?.toIntOrNull()?.also { value ->
                    if (value == 1) {
                        when (it) {
                            "keep" -> return false
                            "smallview" -> {
                                // Already in the requested mode, so the link just loads in the
                                // current view.
                                if (viewMode == KymWebViewerViewController.ViewMode.SMALL) {
                                    return false
                                }
                                dialogRouter?.let { dr ->
                                    if (calledFromController) {
                                        dr.popCurrentController()
                                    }
                                    pageController.pushLinkController(dr, Bundle().apply { putString(KymUrls.EXTRA_URL, uri.toString()) })
                                }
                                return true
                            }
                            "fullscreen" -> {
                                if (viewMode == KymWebViewerViewController.ViewMode.FULLSCREEN) {
                                    return false
                                }
                                dialogRouter?.let { dr ->
                                    if (calledFromController) {
                                        dr.popCurrentController()
                                    }
                                    pageController.pushLinkController(dr, Bundle().apply { putString(KymUrls.EXTRA_URL, uri.toString()) })
                                }
                                return true
                            }
                        }
                    }
                }
            }
            // No recognised flag was found, so the caller's fallback applies: an external activity
            // in shouldOverrideUrlLoading.
            return null
        } else {
            // A kym: or cmd: URI is always treated as handled, even when its host matches no
            // command.
            processCommand(uri, viewMode)
        }
        return true
    }

    private fun writeToCache(content: WebContent, pageName: PageName, url: String) {
        // The timestamp written here is the one readFromCache later checks against
        // CACHE_EXPIRATION_PERIOD.
        with(adapterCachedContent.toJson(CachedContent(content, TimeUtils.now(), url))) {
            File(StorageUtils.cacheDirectory(CACHE_DIRECTORY), pageName.value).also {
                FileUtils.write(this, it)
            }
        }
    }

    private fun showWebContent(content: WebContent) {
        // The HTML is loaded with an empty base URL, and the height is applied afterwards.
        loadDataWithBaseURL("", content.html, "text/html", "UTF-8", "")
        setHeight(content.height)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Lets the parent intercept touches again, for example to scroll, even if a child asked it
        // not to.
        parent.requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }
}
