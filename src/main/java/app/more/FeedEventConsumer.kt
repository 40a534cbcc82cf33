/*
 * Handles RxJava events for an order view controller, with the constructor's kind choosing how the
 * untyped event is read. Kind 0 casts it to a Service and shows an alert whose positive button
 * hands that service to the dialog router. Kind 1 reads it as a Boolean that shows or hides the
 * progress dialog. Any other kind reads it as a message string and shows it in a default error
 * alert.
 */
package app.more

import androidx.appcompat.app.AlertDialog
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.Service
import app.di.AppComponent4
import app.billing3.DialogClickListener
import app.gallery.DialogActionListener
import io.reactivex.functions.Consumer

class FeedEventConsumer(private val controller: OemOrderViewController, private val kind: Int) : Consumer<Any> {

    override fun accept(event: Any) {
        when (kind) {
            0 -> {
                val ctl = controller
                val service = event as Service
                // The cast above runs first, so a non-Service event throws even when the activity
                // is gone; with no activity the event is dropped.
                val activity = ctl.activity ?: return
                val dialogRouter = ctl.dialogRouter
                AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert)
                    .setTitle(R.string.update_payment_details)
                    .setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details)
                    .setPositiveButton(R.string.update_payment_details, DialogClickListener(dialogRouter, service))
                    .setNegativeButton(R.string.dismiss, DialogActionListener.DISMISS)
                    .show()
            }
            1 -> {
                val ctl = controller
                val show = event as Boolean
                if (show) ctl.showProgressDialog(null) else ctl.hideProgressDialog()
            }
            else -> {
                val ctl = controller
                val message = event as String
                // Like kind 0, this branch skips the alert when the activity is gone.
                val activity = ctl.activity ?: return
                AppComponent4.getInstance().getTimeProvider().createDefaultAlert(
                    activity, activity.getString(R.string.error_dialog_title), message
                ).show()
            }
        }
    }
}
