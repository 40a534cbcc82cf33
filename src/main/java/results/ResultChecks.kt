package results

import app.common.Result

// Kotlin extension forms of the state checks in app.resources.ScreenUtils (same meanings).

/** The result is a Success. */
fun Result<*>?.isLoaded(): Boolean = this is Result.Success<*>

/** The result is still Loading. */
fun Result<*>?.isPending(): Boolean = this is Result.Loading<*>

/** The result is a Failure. */
fun Result<*>?.isFailed(): Boolean = this is Result.Failure<*>
