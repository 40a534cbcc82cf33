/*
 * Carries a view's saved state together with a sparse array of child view states through a Parcel,
 * so that a custom view can save and restore its children along with itself. The parcel holds the
 * superclass state first and then the sparse array, and writeToParcel and every Parcel constructor
 * keep that order. The CREATOR uses the class-loader-aware superclass constructor only on API N
 * and later.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.annotation.RequiresApi

internal class CustomSavedState : View.BaseSavedState {
    @JvmField
    var viewStates: SparseArray<Parcelable>? = null

    constructor(superState: Parcelable?) : super(superState) {}
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        // The array is written after the superclass fields, so each reader below must read it at
        // the same position.
        out.writeSparseArray(viewStates as SparseArray<Any>)
    }

    constructor(`in`: Parcel) : super(`in`) {
        viewStates = `in`.readSparseArray(CustomSavedState::class.java.getClassLoader())
    }

    //required field that makes Parcelables from a Parcel
    companion object {
        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<CustomSavedState?> =
            object : Parcelable.ClassLoaderCreator<CustomSavedState?> {
                override fun createFromParcel(`in`: Parcel): CustomSavedState? {
                    return CustomSavedState(`in`)
                }

                override fun newArray(size: Int): Array<CustomSavedState?>? {
                    return arrayOfNulls<CustomSavedState?>(size)
                }

                override fun createFromParcel(`in`: Parcel, classLoader: ClassLoader): CustomSavedState? {
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        CustomSavedState(`in`, classLoader)
                    } else CustomSavedState(`in`)
                }
            }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    constructor(`in`: Parcel, classLoader: ClassLoader) : super(`in`, classLoader) {
        // The sparse array is read with this class's own loader, not the loader passed in.
        viewStates = `in`.readSparseArray(CustomSavedState::class.java.getClassLoader())
    }
}
