/*
 * Describes one device on an account and makes it Parcelable by hand, writing and reading its five
 * fields in one fixed order.
 */
package com.evsanor.pressreader.android.devicemanagement.model

import android.os.Parcel
import android.os.Parcelable

data class AccountDevice(
	val activationNumber: String,
	val clientNumber: String,
	val clientName: String,
	val lastActiveAt: Long,
	val createdAt: Long
) : Parcelable {

	override fun describeContents(): Int =
		0

	/**
	 * The order here must match createFromParcel: three strings, then lastActiveAt and createdAt
	 * as longs.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(activationNumber)
		out.writeString(clientNumber)
		out.writeString(clientName)
		out.writeLong(lastActiveAt)
		out.writeLong(createdAt)
	}

	companion object {
		/**
		 * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
		 * expects it.
		 */
		@JvmField
		val CREATOR = object : Parcelable.Creator<AccountDevice> {
			// The non-null assertions hold because the strings were written from non-null
			// properties.
			override fun createFromParcel(parcel: Parcel): AccountDevice =
				AccountDevice(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readLong(),
					parcel.readLong()
				)

			override fun newArray(size: Int): Array<AccountDevice?> =
				arrayOfNulls(size)
		}
	}
}
