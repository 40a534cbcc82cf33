package app.exceptions

/**
 * Thrown when a screen of a feature this build leaves out (books, the hot spot map) is asked for;
 * [code] tells the features apart, 0 when the message alone says it.
 */
class UnsupportedFeatureException(message: String, val code: Int) : UnsupportedOperationException(message)
