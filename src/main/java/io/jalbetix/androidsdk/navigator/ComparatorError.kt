package io.jalbetix.androidsdk.navigator

/**
 * Maps comparator errors to exceptions with a readable message for the user.
 */
enum class ComparatorError(val localizedError: String) {
    EMPTY_LOCATOR_ARRAY("emptyLocatorArray");

    companion object {
        fun errorDescription(localizedError: Exception): Exception {
            return when (localizedError.localizedMessage) {
                // Matches the enum constant name, not its localizedError string; any other message
                // is wrapped with the original as cause.
                EMPTY_LOCATOR_ARRAY.name -> Exception("Locator array empty")
                else -> Exception(localizedError)
            }
        }
    }
}
