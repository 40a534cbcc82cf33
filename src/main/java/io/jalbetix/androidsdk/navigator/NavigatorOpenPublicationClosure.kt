package io.jalbetix.androidsdk.navigator

import android.util.Log
import io.jalbetix.androidsdk.publication.Locator
import io.jalbetix.androidsdk.relay.Proxy
import kotlinx.coroutines.CoroutineScope
import reporting.ErrorReporter
import reporting.NavigatorOperation

// Creates the JS navigator, registers the native callbacks on it and opens the publication.
internal class NavigatorOpenPublicationClosure(
    val js: Proxy,
    val callback: (Exception?) -> Unit,
    val navigator: Navigator,
    val locator: Locator,
    val viewSettings: ViewSettings,
    val json: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each early exit calls callback once with the error. A creation failure returns before
     * navigator.jsNavigator is touched.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val jsNavigator = try {
            js.delegate("navigator", "createNavigatorForNative").apply(arrayOf<Any?>("body")) as Proxy
        } catch (error: Exception) {
            ErrorReporter.report(NavigatorOperation.createNavigatorForNative, error)
            Log.e("Navigator", NavigatorError.errorDescription(error).message.toString())
            callback(error)
            return
        }

        // Stored before the later calls so that other closures reading navigator.jsNavigator (such
        // as pageLinkToLocation) use this instance.
        navigator.jsNavigator = jsNavigator

        // A failure here is reported but does not stop the open; the remaining steps still run.
        try {
            jsNavigator.delegate("setCustomStyleSheetPaths").apply(arrayOf<Any?>(navigator.customStyleSheetPaths))
        } catch (error: Exception) {
            ErrorReporter.report(NavigatorOperation.setCustomStyleSheetPaths, error)
        }

        // Unlike the stylesheet call, an exception from here on ends the open and is passed to
        // callback.
        try {
        jsNavigator.delegate("setContentModuleBase").apply(arrayOf<Any?>("https://loader.publisher.example/Runtime/WebView/node_modules/@publisher/content/dist"))

        jsNavigator.delegate("setReadiumCssBase").apply(arrayOf<Any?>("https://loader.publisher.example/Runtime/WebView/readium-css"))

        // All handlers are set before openPublicationFromJSON so events fired while the
        // publication opens reach navigator.
        jsNavigator.delegate("onLocationChanged").setValue(OnLocationChangedCallback(navigator))
        jsNavigator.delegate("onSelectionChanging").setValue(OnSelectionChangingCallback(navigator))
        jsNavigator.delegate("onViewportTapped").setValue(OnViewportTappedCallback(navigator))
        jsNavigator.delegate("onHighlightSelected").setValue(OnHighlightSelectedCallback(navigator))
        jsNavigator.delegate("onSelectionChanged").setValue(OnSelectionChangedCallback(navigator))
        jsNavigator.delegate("onPinch").setValue(OnPinchCallback(navigator))
        jsNavigator.delegate("onExternalLinkClicked").setValue(OnExternalLinkClickedCallback(navigator))
        jsNavigator.delegate("onContentIsLoading").setValue(OnContentIsLoadingCallback(navigator))
        jsNavigator.delegate("onPageLabelInfoChanged").setValue(OnPageLabelInfoChangedCallback(navigator))
        jsNavigator.delegate("onViewportResizeStart").setValue(OnViewportResizeStartCallback(navigator))
        jsNavigator.delegate("onViewportResized").setValue(OnViewportResizedCallback(navigator))
        jsNavigator.delegate("onViewportResizeStartImmediate").setValue(OnViewportResizeStartImmediateCallback(navigator))

        // Locator and view settings travel as one JSON string built with the navigator's shared
        // Moshi instance.
        val options = OpenPublicationOptions(locator, viewSettings)
        val adapter = navigator.moshi.adapter(OpenPublicationOptions::class.java)
        val jsonOptions = adapter.toJson(options)

        jsNavigator.delegate("openPublicationFromJSON").apply(arrayOf<Any?>(json, "", jsonOptions))
        } catch (error: Exception) {
            Log.e("Navigator", NavigatorError.errorDescription(error).message.toString())
            callback(error)
            return
        }
        // Success is signalled only after openPublicationFromJSON returns without throwing.
        callback(null)
    }

    /**
     * Forwards the location-changed event to the navigator with no arguments.
     */
    private class OnLocationChangedCallback(private val receiver: Navigator) :
        () -> Unit {
        override fun invoke() {
            receiver.internalLocationChangedHandler()
        }
    }

    /**
     * Passes the selection-changing payload through unchanged; it may be null.
     */
    private class OnSelectionChangingCallback(private val receiver: Navigator) :
        (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            receiver.internalSelectionChangingHandler(p1)
        }
    }

    /**
     * Passes the tap payload through unchanged; it is never null here.
     */
    private class OnViewportTappedCallback(private val receiver: Navigator) :
        (Any) -> Unit {
        override fun invoke(p1: Any) {
            receiver.internalViewportTappedHandler(p1)
        }
    }

    /**
     * Passes the highlight-selection payload through unchanged to the navigator.
     */
    private class OnHighlightSelectedCallback(private val receiver: Navigator) :
        (Any) -> Unit {
        override fun invoke(p1: Any) {
            receiver.internalHighlightSelectedHandler(p1)
        }
    }

    /**
     * Passes the selection-changed payload through unchanged; it may be null.
     */
    private class OnSelectionChangedCallback(private val receiver: Navigator) :
        (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            receiver.internalSelectionChangedHandler(p1)
        }
    }

    /**
     * Forwards both pinch values to the navigator in the order received.
     */
    private class OnPinchCallback(private val receiver: Navigator) : (String, Double) -> Unit {
        override fun invoke(p1: String, p2: Double) {
            receiver.internalPinchHandler(p1, p2)
        }
    }

    /**
     * Forwards the clicked link, which may be null, to the navigator.
     */
    private class OnExternalLinkClickedCallback(private val receiver: Navigator) :
        (String?) -> Unit {
        override fun invoke(p1: String?) {
            receiver.onExternalLinkClicked(p1)
        }
    }

    /**
     * Forwards the loading flag to the navigator.
     */
    private class OnContentIsLoadingCallback(private val receiver: Navigator) :
        (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            receiver.onContentIsLoading(p1)
        }
    }

    /**
     * Forwards the page label list to the navigator as received.
     */
    private class OnPageLabelInfoChangedCallback(private val receiver: Navigator) :
        (List<PageLabelInfo>) -> Unit {
        override fun invoke(p1: List<PageLabelInfo>) {
            receiver.onPageLabelInfoChanged(p1)
        }
    }

    /**
     * Forwards the start of a viewport resize to the navigator.
     */
    private class OnViewportResizeStartCallback(private val receiver: Navigator) :
        () -> Unit {
        override fun invoke() {
            receiver.onViewportResizeStart()
        }
    }

    /**
     * Forwards the end of a viewport resize to the navigator.
     */
    private class OnViewportResizedCallback(private val receiver: Navigator) :
        () -> Unit {
        override fun invoke() {
            receiver.onViewportResized()
        }
    }

    /**
     * Forwards the immediate resize-start signal to the navigator.
     */
    private class OnViewportResizeStartImmediateCallback(private val receiver: Navigator) :
        () -> Unit {
        override fun invoke() {
            receiver.onViewportResizeStartImmediate()
        }
    }
}
