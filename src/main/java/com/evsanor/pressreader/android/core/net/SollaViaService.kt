/*
 * Holds Pending3DSException, an IOException subtype with no message or extra fields.
 */
package com.evsanor.pressreader.android.core.net

import java.io.IOException

class SollaViaService {

	class Pending3DSException : IOException()
}
