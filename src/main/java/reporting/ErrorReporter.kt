package reporting

import android.util.Log

/**
 * Reports a failed navigator call: logged with the operation's name, the error is not rethrown.
 */
object ErrorReporter {

    fun report(operation: NavigatorOperation, error: Throwable) {
        Log.e("Navigator", "${operation.name} failed", error)
    }
}
