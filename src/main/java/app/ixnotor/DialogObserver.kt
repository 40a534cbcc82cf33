/*
 * Routes LiveData values from an IxnotorFragment to its dialogs: kind 0 shows a non-null
 * ErrorEvent as an error dialog, any other kind shows or hides the progress dialog.
 */
package app.ixnotor

import androidx.lifecycle.Observer
import app.common.ErrorEvent
import app.common.UiHelpers
import app.controller.BaseController

// [kind] 0 shows an error dialog, any other value toggles the progress dialog.
class DialogObserver(
    val owner: IxnotorFragment,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val b = owner
                (value as ErrorEvent?)?.run { UiHelpers.showErrorDialog(this, b.activity) }
            }

            else -> {
                val b: BaseController = owner
                // A null or false value hides the progress dialog; only true shows it.
                if (value as Boolean? == true) {
                    b.showProgressDialog(null)
                } else {
                    b.hideProgressDialog()
                }
            }
        }
    }
}
