/*
 * Lists navigator failure kinds, each with a string tag, and turns a caught exception into a new
 * Exception by looking at its message.
 */
package io.jalbetix.androidsdk.navigator

enum class NavigatorError(val localizedError: String) {
    INSTANTIATION_FAILURE(localizedError = "InstantiationException"),
    INTERNAL_ERROR(localizedError = "IllegalStateException"),
    GENERIC(localizedError = "generic"),
    COMPARATOR_ERROR(localizedError = "comparatorError"),
    CORE_ERROR(localizedError = "coreError"),
    PARSE_ERROR(localizedError = "parseError");

    companion object {

        // Matches the exception's message against the entry names, not their localizedError values.
        fun errorDescription(localizedError: Exception): Exception = when (localizedError.localizedMessage) {
            // Only these two names get a fixed new message, and the original exception is not kept
            // as the cause.
            INSTANTIATION_FAILURE.name -> Exception("instantiationFailure")
            INTERNAL_ERROR.name -> Exception("internal error")
            // Every other case, a null message included, wraps the original as the cause, so the
            // new message is that exception's toString().
            GENERIC.name -> Exception(localizedError)
            COMPARATOR_ERROR.name -> Exception(localizedError)
            CORE_ERROR.name -> Exception(localizedError)
            PARSE_ERROR.name -> Exception(localizedError)
            else -> Exception(localizedError)
        }

    }

}
