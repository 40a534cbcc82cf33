package io.jalbetix.androidsdk.navigator

import android.util.Log
import app.events.EventRegistry
import app.events.EventRegistryImpl
import app.events.NotificationEvent
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.jalbetix.androidsdk.publication.LocalizedStringAdapter
import io.jalbetix.androidsdk.publication.Locator
import io.jalbetix.androidsdk.relay.Proxy
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

private typealias Listener = (AnyNotification) -> Unit

/**
 * Native side of the JavaScript publication navigator. [js] is the relay's root object; opening a
 * publication creates the JavaScript navigator ([jsNavigator]) and registers this object's
 * handlers on it. Its events reach the handlers added here through the event registry, ordered by
 * priority (handlers without one first).
 */
class Navigator(private val js: Proxy, private val scope: CoroutineScope) {

    internal lateinit var jsNavigator: Proxy

    internal var customStyleSheetPaths: List<String> = emptyList()

    internal val moshi: Moshi = Moshi.Builder()
        .add(ViewSettingsAdapter())
        .add(LocalizedStringAdapter())
        .build()

    private val registry: EventRegistry = EventRegistryImpl.INSTANCE

    fun setCustomStyleSheetPaths(paths: List<String>) {
        customStyleSheetPaths = paths
    }

    /** Opens the publication given as JSON at [locator]; [callback] gets null or the failure. */
    fun openPublication(json: String, locator: Locator, viewSettings: ViewSettings, callback: (Exception?) -> Unit) {
        scope.launch { NavigatorOpenPublicationClosure(js, callback, this@Navigator, locator, viewSettings, json).invoke(this) }
    }

    fun getCurrentBackgroundColor(readingMode: ReadingMode?, callback: (String?, Exception?) -> Unit) {
        scope.launch { NavigatorGetCurrentBackgroundColorClosure(readingMode, callback, this@Navigator).invoke(this) }
    }

    /** The location a page link points at, or null when the navigator can't resolve it. */
    suspend fun pageLinkToLocation(linkObject: JSONObject): Locator? {
        val newLocator = AtomicReference<Locator?>()
        coroutineScope { NavigatorPageLinkToLocationClosure(newLocator, this@Navigator, linkObject).invoke(this) }
        return newLocator.get()
    }

    /** Calls [zone]'s callback for every tap strictly inside its bounds. */
    fun configureMiroVik(zone: MiroVik) {
        addOnViewportTappedHandler(null, NavigatorConfigureMiroVikClosure(zone))
    }

    fun addLocationChangedHandler(priority: Int?, handler: (List<Locator>) -> Unit) {
        val subscriber = NavigatorAddLocationChangedHandlerInternalHandlerClosure(handler)
        subscribe(LOCATION_CHANGED, priority, subscriber) { NavigatorAddLocationChangedHandlerInlinedSubscribeClosure(registry, priority, subscriber, it) }
    }

    fun addSelectionChangingHandler(priority: Int?, handler: (SelectionInfo) -> Unit) {
        val subscriber = NavigatorAddSelectionChangingHandlerInternalHandlerClosure(handler)
        subscribe(SELECTION_CHANGING, priority, subscriber) { NavigatorAddSelectionChangingHandlerInlinedSubscribeClosure(registry, priority, subscriber, it) }
    }

    fun addSelectionChangedHandler(priority: Int?, handler: (SelectionInfo) -> Unit) {
        val subscriber = NavigatorAddSelectionChangedHandlerInternalHandlerClosure(handler)
        subscribe(SELECTION_CHANGED, priority, subscriber) { NavigatorAddSelectionChangedHandlerInlinedSubscribeClosure(registry, priority, subscriber, it) }
    }

    fun addOnViewportTappedHandler(priority: Int?, handler: (TapLocation) -> Unit) {
        val subscriber = NavigatorAddOnViewportTappedHandlerInternalHandlerClosure(handler)
        subscribe(VIEWPORT_TAPPED, priority, subscriber) { NavigatorAddOnViewportTappedHandlerInlinedSubscribeClosure(registry, priority, subscriber, it) }
    }

    fun addHighlightSelectedHandler(priority: Int?, handler: (SelectedHighlightInfo) -> Unit) {
        val subscriber = NavigatorAddHighlightSelectedHandlerInternalHandlerClosure(handler)
        subscribe(HIGHLIGHT_SELECTED, priority, subscriber) { NavigatorAddHighlightSelectedHandlerInlinedSubscribeClosure(registry, priority, subscriber, it) }
    }

    fun addOnContentIsLoadingHandler(priority: Int?, handler: (Boolean) -> Unit) {
        val subscriber = NavigatorAddOnContentIsLoadingHandlerInternalHandlerClosure(handler)
        subscribe(CONTENT_IS_LOADING, priority, subscriber) { NavigatorAddOnContentIsLoadingHandlerInlinedSubscribeClosure(registry, priority, subscriber, it) }
    }

    fun addOnViewportResizeStartHandler(priority: Int?, handler: (Boolean) -> Unit) {
        val subscriber = NavigatorAddOnViewportResizeStartInternalHandlerClosure(handler)
        subscribe(VIEWPORT_RESIZE_START, priority, subscriber) { NavigatorAddOnViewportResizeStartInlinedSubscribeClosure(registry, priority, subscriber, it) }
    }

    fun addOnViewportResizeStartImmediateHandler(priority: Int?, handler: (Boolean) -> Unit) {
        val subscriber = NavigatorAddOnViewportResizeStartImmediateInternalHandlerClosure(handler)
        subscribe(VIEWPORT_RESIZE_START_IMMEDIATE, priority, subscriber) { NavigatorAddOnViewportResizeStartImmediateInlinedSubscribeClosure(registry, priority, subscriber, it) }
    }

    fun addOnViewportResizedHandler(priority: Int?, handler: (Boolean) -> Unit) {
        val subscriber = NavigatorAddOnViewportResizedInternalHandlerClosure(handler)
        subscribe(VIEWPORT_RESIZED, priority, subscriber) { NavigatorAddOnViewportResizedInlinedSubscribeClosure(registry, priority, subscriber, it) }
    }

    fun setExternalLinkClickListener(listener: (String) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val subscriber = NavigatorSetExternalLinkClickListenerInternalHandlerClosure(listener) as Listener
        subscribe(EXTERNAL_LINK_CLICKED, null, subscriber) { NavigatorSetExternalLinkClickListenerInlinedSubscribeClosure(registry, null, subscriber, it) }
    }

    fun setOnPageLabelInfoChangedListener(listener: (List<PageLabelInfo>) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val subscriber = NavigatorSetOnPageLabelInfoChangedListenerInternalHandlerClosure(listener) as Listener
        subscribe(PAGE_LABEL_INFO_CHANGED, null, subscriber) { NavigatorSetOnPageLabelInfoChangedListenerInlinedSubscribeClosure(registry, null, subscriber, it) }
    }

    fun setPinchGestureListener(listener: (Pair<String, Double>) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val subscriber = NavigatorSetPinchGestureListenerInternalHandlerClosure(listener) as Listener
        subscribe(PINCH, null, subscriber) { NavigatorSetPinchGestureListenerInlinedSubscribeClosure(registry, null, subscriber, it) }
    }

    // Handlers the JavaScript navigator calls (registered by openPublication).

    internal fun internalLocationChangedHandler() {
        scope.launch {
            try {
                val locators = jsNavigator.delegate("getCurrentLocators").apply(arrayOf())
                publish(LOCATION_CHANGED, decode(locators, Types.newParameterizedType(List::class.java, Locator::class.java)))
            } catch (error: Exception) {
                Log.e("Navigator", NavigatorError.errorDescription(error).message.toString())
            }
        }
    }

    internal fun internalSelectionChangingHandler(selection: Any?) = publish(SELECTION_CHANGING, decode(selection, SelectionInfo::class.java))

    internal fun internalSelectionChangedHandler(selection: Any?) = publish(SELECTION_CHANGED, decode(selection, SelectionInfo::class.java))

    internal fun internalViewportTappedHandler(location: Any) = publish(VIEWPORT_TAPPED, decode(location, TapLocation::class.java))

    internal fun internalHighlightSelectedHandler(highlight: Any) = publish(HIGHLIGHT_SELECTED, decode(highlight, SelectedHighlightInfo::class.java))

    internal fun internalPinchHandler(direction: String, velocity: Double) = publish(PINCH, Pair(direction, velocity))

    internal fun onExternalLinkClicked(url: String?) = publish(EXTERNAL_LINK_CLICKED, url)

    internal fun onContentIsLoading(isLoading: Boolean) = publish(CONTENT_IS_LOADING, isLoading)

    internal fun onPageLabelInfoChanged(labels: List<PageLabelInfo>) = publish(PAGE_LABEL_INFO_CHANGED, labels)

    internal fun onViewportResizeStart() = publish(VIEWPORT_RESIZE_START, true)

    internal fun onViewportResizeStartImmediate() = publish(VIEWPORT_RESIZE_START_IMMEDIATE, true)

    internal fun onViewportResized() = publish(VIEWPORT_RESIZED, true)

    private fun subscribe(eventName: String, priority: Int?, subscriber: Function1<*, *>, order: (List<Listener>) -> Comparator<Listener>) {
        @Suppress("UNCHECKED_CAST")
        val listener = subscriber as Listener
        val listeners = registry.listeners.getOrPut(eventName) { ArrayList() }
        listeners.add(listener)
        // The priority is recorded at once; the comparator fills in those it finds missing.
        if (priority != null) {
            registry.priorities[listener] = priority
        }
        listeners.sortWith(order(listeners))
    }

    private fun publish(eventName: String, data: Any?) {
        // A copy, so a handler may subscribe while the event is delivered.
        val listeners = registry.listeners[eventName]?.toList() ?: return
        val notification = NotificationEvent<Any>(data, eventName)
        for (listener in listeners) {
            listener(notification)
        }
    }

    /** Turns a value the relay hands over (JSON-like maps and lists) into the model type. */
    private fun decode(value: Any?, type: java.lang.reflect.Type): Any? =
        if (value == null) null else moshi.adapter<Any>(type).fromJsonValue(value)

    private companion object {
        const val LOCATION_CHANGED = "locationChanged"
        const val SELECTION_CHANGING = "selectionChanging"
        const val SELECTION_CHANGED = "selectionChanged"
        const val VIEWPORT_TAPPED = "viewportTapped"
        const val HIGHLIGHT_SELECTED = "highlightSelected"
        const val CONTENT_IS_LOADING = "contentIsLoading"
        const val VIEWPORT_RESIZE_START = "viewportResizeStart"
        const val VIEWPORT_RESIZE_START_IMMEDIATE = "viewportResizeStartImmediate"
        const val VIEWPORT_RESIZED = "viewportResized"
        const val EXTERNAL_LINK_CLICKED = "externalLinkClicked"
        const val PAGE_LABEL_INFO_CHANGED = "pageLabelInfoChanged"
        const val PINCH = "pinch"
    }
}
