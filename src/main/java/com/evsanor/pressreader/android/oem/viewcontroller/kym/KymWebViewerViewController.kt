/*
 * Shows a web page whose layout depends on flags in its URL. onCreateView wires the button
 * handlers and reads the view mode from the URL in args. It then loads the page and shows the
 * control panel. In small mode on tablets it also shrinks the web area to a centred square that
 * has only a close button. handleAdditionalParams first offers each URI to the layout, and any URI
 * the layout declines is opened in an external app. Back and forward are dimmed whenever the web
 * history doesn't allow that move.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.controller.KymUrls
import app.dispatch.Logger
import app.resources.ScreenUtils
import com.bdfm.bdmag.android.R

class KymWebViewerViewController(args: Bundle) : KymUrls(args) {

    /**
     * KEEP is also the result when the URL sets no flag.
     */
    enum class ViewMode {
        FULLSCREEN,
        SMALL,
        KEEP
    }

    /** The viewer's button handlers as the Java click listener (KymClickListener) calls them. */
    companion object {
        @JvmStatic
        fun onContainerClick(controller: KymWebViewerViewController, view: View) = controller.onContainerClick(view)

        @JvmStatic
        fun onCloseButtonClick(controller: KymWebViewerViewController, view: View) = controller.onCloseButtonClick(view)

        @JvmStatic
        fun onBackClick(controller: KymWebViewerViewController, view: View) = controller.onBackClick(view)

        @JvmStatic
        fun onForwardClick(controller: KymWebViewerViewController, view: View) = controller.onForwardClick(view)
    }

    private var button_back: View? = null
    private var button_forward: View? = null

    /**
     * Null until onCreateView reads it from the URL; handleAdditionalParams passes it on to the
     * layout.
     */
    var viewMode: ViewMode? = null

    override fun getLayoutResId(): Int {
        return R.layout.kym_web_viewer
    }

    /**
     * Set in onCreateView; updateNavigationButtonsState and the click handlers would throw before
     * then.
     */
    lateinit var kymWebViewer: KyMWebViewerLayout

    /**
     * Hands the page currently shown to whichever app handles ACTION_VIEW for its URI.
     */
    private fun openPageInBrowser() {
        val pageUri = Uri.parse(kymWebViewer.url)
        val intent = Intent(Intent.ACTION_VIEW, pageUri)
        startActivity(intent)
    }

    /**
     * Opaque URIs have no readable query and give KEEP. Names are checked in the order
     * queryParameterNames returns them, and the first of fullscreen, smallview or keep whose value
     * parses to 1 decides. Other values, including non-numbers, are skipped, so
     * "?fullscreen=0&smallview=1" gives SMALL.
     */
    private fun readViewMode(url: String): ViewMode {
        Uri.parse(url).takeIf { !it.isOpaque }?.let { uri ->
            for (name in uri.queryParameterNames) {
                uri.getQueryParameter(name)?.let {
                    when (name) {
                        "fullscreen" -> {
                            when (it.toIntOrNull()) {
                                1 -> return ViewMode.FULLSCREEN
                            }
                        }
                        "smallview" -> {
                            when (it.toIntOrNull()) {
                                1 -> return ViewMode.SMALL
                            }
                        }
                        "keep" -> {
                            when (it.toIntOrNull()) {
                                1 -> return ViewMode.KEEP
                            }
                        }
                    }
                }
            }
        }

        return ViewMode.KEEP
    }

    override fun handleAdditionalParams(uri: Uri): Boolean {
        Logger.debug("DEBUGDEBUG", "handleAdditionalParams: $uri")
        // A null result means the layout did not claim the URI. It is then opened externally and
        // this controller is popped. If that fails (for example, no activity can handle the URI),
        // the error is only logged, and true is returned in both cases.
        return kymWebViewer.handleUriParams(viewMode, uri, true) ?: run {
            Logger.debug("DEBUGDEBUG", "opening: $uri")
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                router.popCurrentController()
            } catch (e: Exception) {
                Logger.error("KymWebViewerViewController", e)
            }
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val result = super.onCreateView(inflater, container, savedViewState)
        val controlPanel = result.findViewById<View>(R.id.control_panel)
        kymWebViewer = result.findViewById(R.id.webview)
        // Binds the same private handlers that the companion functions expose to Java callers.
        result.findViewById<View>(R.id.kym_web_viewer_container).setOnClickListener(::onContainerClick)
        result.findViewById<View>(R.id.button_close).setOnClickListener(::onCloseButtonClick)
        button_back = result.findViewById<View>(R.id.button_back)?.apply {
            setOnClickListener(::onBackClick)
        }

        button_forward = result.findViewById<View>(R.id.button_forward)?.apply {
            setOnClickListener(::onForwardClick)
        }

        // Hidden until the view mode is known; both branches below make it visible again, so it
        // ends up shown in every mode.
        controlPanel.visibility=View.GONE

        // Sets the initial dimming before any page has loaded.
        updateNavigationButtonsState()

        // A missing URL becomes an empty string, which carries no query flags and so yields KEEP.
        val url = args.getString(EXTRA_URL) ?: ""
        viewMode = readViewMode(url)

        kymWebViewer.loadExternalResource(url)

        if (viewMode == ViewMode.SMALL) {
            controlPanel.visibility = View.VISIBLE
            // On tablets the web area becomes a 600 dp square centred by constraints to all four
            // parent edges, and back and forward are hidden so only close remains; phones keep the
            // full-size layout.
            if (ScreenUtils.isTablet()) {
                val size = ScreenUtils.dp(600)
                result.findViewById<View>(R.id.web_view_container).layoutParams = ConstraintLayout.LayoutParams(size, size).apply {
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                }
                controlPanel.visibility = View.VISIBLE
                result.findViewById<View>(R.id.button_close)?.visibility = View.VISIBLE
                button_back?.visibility = View.GONE
                button_forward?.visibility = View.GONE
            }
        } else {
            controlPanel.visibility = View.VISIBLE
        }

        return result
    }

    override fun updateNavigationButtonsState() {
        // Buttons are fully opaque when a move is possible and half transparent otherwise; null
        // buttons, absent from the layout, are skipped.
        button_forward?.alpha = if (kymWebViewer.canGoForward()) {
            1.0f
        } else {
            0.5f
        }

        button_back?.alpha = if (kymWebViewer.canGoBack()) {
            1.0f
        } else {
            0.5f
        }
    }

    private fun onCloseButtonClick(view: View) {
        router.handleBack()
    }

    /**
     * A tap on the container goes back through the router, as the close button does.
     */
    private fun onContainerClick(view: View) {
        router.handleBack()
    }

    private fun onBackClick(view: View) {
        // The check makes taps do nothing at the start of the history; onForwardClick does the
        // same at the end.
        if(kymWebViewer.canGoBack()) {
            kymWebViewer.goBack()
        }
    }

    private fun onForwardClick(view: View) {
        if(kymWebViewer.canGoForward()) {
            kymWebViewer.goForward()
        }
    }
}
