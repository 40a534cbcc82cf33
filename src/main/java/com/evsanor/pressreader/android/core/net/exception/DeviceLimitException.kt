/*
 * Carries a response error together with the account's device list and username, packed into a
 * Bundle so they can travel with the exception.
 */
package com.evsanor.pressreader.android.core.net.exception

import android.os.Bundle
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice

class DeviceLimitException(responseErrorCode: Int, responseErrorMessage: String?,
	devices: ArrayList<AccountDevice>?,
	username: String?) : ResponseException(responseErrorCode, responseErrorMessage) {

	@JvmField
	val extras = Bundle()

	/**
	 * Either value may be null, and its key is then stored with a null value.
	 */
	init {
		extras.putParcelableArrayList("devices", devices)
		extras.putString("username", username)
	}
}
