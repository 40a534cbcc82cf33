/*
 * Creates Handlers for a Looper, marking them asynchronous when asked by the best means the API
 * level allows: createAsync on API 28+, otherwise a hidden constructor, otherwise a plain Handler.
 * The companion init also builds a main-looper dispatcher when the companion is first used.
 */
package app.ui.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

class HandlerFactory {

    companion object {

        /**
         * This runs once, on first use of the companion, for example on the first createHandler
         * call.
         */
        init {
            // Creates the main-looper dispatcher; a failure is swallowed and the result is not kept.
            val mainDispatcher: HandlerDispatcher? =
                runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }
                    .getOrNull()
        }

        @Volatile
        private var choreographer: Choreographer? = null

        @JvmStatic
        fun createHandler(looper: Looper, async: Boolean): Handler {
            // A non-async request always gets a plain Handler.
            if (!async) {
                return Handler(looper)
            }

            // API 28+ offers Handler.createAsync; older versions use the (Looper, Callback, boolean) constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // createAsync is static, so it is invoked reflectively with a null receiver.
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }

            val constructor: Constructor<Handler>
            try {
                constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
            } catch (exc: NoSuchMethodException) {
                // If the three-argument constructor is absent, the result silently degrades to a
                // synchronous Handler.
                return Handler(looper)
            }

            // The null callback and true flag request an asynchronous Handler on pre-28 devices.
            return constructor.newInstance(looper, null, true)
        }

    }

}
