package app.ui.handler

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Runnable
import kotlin.coroutines.CoroutineContext

/**
 * Dispatcher that runs coroutine blocks on the given handler's looper. With invokeImmediately a
 * block already on that looper runs in place.
 */
class HandlerDispatcher(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : DispatcherBase() {

    private val immediateDispatcher: HandlerDispatcher by lazy {
        if (invokeImmediately) this else HandlerDispatcher(handler, name, true)
    }

    override val immediate: HandlerDispatcher
        get() = immediateDispatcher

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        if (!handler.post(block)) {
            throw IllegalStateException("The task was rejected, the handler underlying the dispatcher '$this' was closed")
        }
    }

    override fun toString(): String = (name ?: handler.toString()).let {
        if (invokeImmediately) "$it.immediate" else it
    }
}
