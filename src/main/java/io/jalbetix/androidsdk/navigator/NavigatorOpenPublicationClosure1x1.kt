package io.jalbetix.androidsdk.navigator

import android.util.Log
import io.jalbetix.androidsdk.publication.Locator
import io.jalbetix.androidsdk.relay.Proxy
import kotlinx.coroutines.CoroutineScope
import reporting.ErrorReporter
import reporting.NavigatorOperation

// Creates the JS navigator, registers the native callbacks on it and opens the publication.
internal class NavigatorOpenPublicationClosure1x1(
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
        jsNavigator.delegate("onLocationChanged").setValue(NavigatorOpenPublicationClosure1x1x1(navigator))
        jsNavigator.delegate("onSelectionChanging").setValue(NavigatorOpenPublicationClosure1x1x2(navigator))
        jsNavigator.delegate("onViewportTapped").setValue(NavigatorOpenPublicationClosure1x1x3(navigator))
        jsNavigator.delegate("onHighlightSelected").setValue(NavigatorOpenPublicationClosure1x1x4(navigator))
        jsNavigator.delegate("onSelectionChanged").setValue(NavigatorOpenPublicationClosure1x1x5(navigator))
        jsNavigator.delegate("onPinch").setValue(NavigatorOpenPublicationClosure1x1x6(navigator))
        jsNavigator.delegate("onExternalLinkClicked").setValue(NavigatorOpenPublicationClosure1x1x7(navigator))
        jsNavigator.delegate("onContentIsLoading").setValue(NavigatorOpenPublicationClosure1x1x8(navigator))
        jsNavigator.delegate("onPageLabelInfoChanged").setValue(NavigatorOpenPublicationClosure1x1x9(navigator))
        jsNavigator.delegate("onViewportResizeStart").setValue(NavigatorOpenPublicationClosure1x1x10(navigator))
        jsNavigator.delegate("onViewportResized").setValue(NavigatorOpenPublicationClosure1x1x11(navigator))
        jsNavigator.delegate("onViewportResizeStartImmediate").setValue(NavigatorOpenPublicationClosure1x1x12(navigator))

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
}
