/*
 * Turns a click into one navigation action chosen by the integer code fixed at construction,
 * acting on the owning PaymentOptionsController's activity, routers and issues. Codes 0 to 4 map
 * to fixed actions, and any other code, negatives included, falls through to the subscription
 * check. The navigator is fetched from the AppComponent singleton on each click.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import com.evsanor.pressreader.android.registration.Subscription
import app.di.AppComponent4 as AppComponent

internal class ClickHandler(
    private val owner: PaymentOptionsController,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> close()
            1 -> openPaymentOptions()
            2 -> showMatching()
            3 -> openSearchIfEnabled()
            4 -> openComparison()
            else -> openSubscriptionCheck()
        }
    }

    private fun close() {
        owner.finish()
    }

    private fun openComparison() {
        AppComponent.getInstance().navigator().openFromContextWithCode(
            owner.activity,
            2004,
        )
    }

    private fun openPaymentOptions() {
        owner.dialogRouter ?: return
        AppComponent.getInstance().navigator()
        // The subscription list is null here, so this cast throws a NullPointerException.
        null as ArrayList<Subscription?>
    }

    private fun showMatching() {
        AppComponent.getInstance().navigator().openSearch(
            owner.mainRouter,
            null as android.content.Intent?
        )
        // The owner is finished only after search has been requested.
        owner.finish()
    }

    private fun openSearchIfEnabled() {
        // When search is disabled in config the click does nothing. Otherwise it opens search and
        // pops the dialog router to its root, a step skipped if that router is null.
        if (AppComponent.getInstance().config().search.enabled) {
            AppComponent.getInstance().navigator().openSearch(
                owner.mainRouter,
                null as android.content.Intent?
            )
            owner.dialogRouter?.popToRoot()
        }
    }

    private fun openSubscriptionCheck() {
        // Returns without navigating unless ensureSignedIn reports true.
        if (!owner.ensureSignedIn()) {
            return
        }

        AppComponent.getInstance().navigator().pushSubscriptionCheck(
            owner.dialogRouter,
            Bundle().apply {
                // The bundle carries the owner's issues and an explicit null billing info, and
                // request code 2000 goes with it.
                putParcelable("get_issues_response", owner.issues)
                putParcelable("billing_info", null)
            },
            2000,
        )
    }

}
