/*
 * Models every navigation request as a closed set of subtypes of one sealed class, so a `when`
 * over an event can cover each case without an else branch. Payload-free requests are singleton
 * objects, and the rest are data classes that carry their arguments. Several of them also carry a
 * callback, through which whoever handles the event returns a result: StartOrder's Boolean
 * completion, SelectService's chosen Service, or a plain notification for ShowNetworkError.
 * Properties are marked @JvmField so Java code reads them as plain fields.
 */
package app.account.navigation

import android.app.Activity
import android.os.Bundle
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription

sealed class NavigationEvent {
    enum class Screen {
        RegisterAccount, AuthorizeAccount, Confirmation
    }

    /**
     * Cancel and Close expose their singleton as `instance`; Back has no such field.
     */
    object Cancel : NavigationEvent() {
        /** The one instance, under the name the Java callers read. */
        @JvmField val instance: Cancel = this
    }

    object Back : NavigationEvent()

    data class Finish(@JvmField val code: Int) : NavigationEvent()

    /**
     * requestCode defaults to 0 when the caller omits it.
     */
    data class OpenScreen(
        @JvmField val screen: Screen,
        @JvmField val args: Bundle,
        @JvmField val requestCode: Int = 0
    ) : NavigationEvent()

    object Close : NavigationEvent() {
        /** The one instance, under the name the Java callers read. */
        @JvmField val instance: Close = this
    }

    data class OpenAvailableNewspaper(@JvmField val issuesResponse: GetIssuesResponse) : NavigationEvent()

    data class DownloadAvailableNewspaper(@JvmField val issuesResponse: GetIssuesResponse) : NavigationEvent()

    /**
     * As a data class, its equals and hashCode include the lambda, so two events with equal data
     * but different completion instances compare unequal.
     */
    data class StartOrder(
        @JvmField val issuesResponse: GetIssuesResponse,
        @JvmField val item: Purchase?,
        @JvmField val completion: (Boolean) -> Unit
    ) : NavigationEvent()

    data class SelectService(
        @JvmField val allServices: List<Service>,
        @JvmField val callback: (Service) -> Unit
    ) : NavigationEvent()

    /**
     * The bundle property is fully qualified because `Bundle` in this file already names
     * android.os.Bundle; every value except fromTrialBanner and requestCode may be null.
     */
    data class OpenPaymentConfirmation(
        @JvmField val bundleProduct: BundleProduct?,
        @JvmField val subscription: Subscription?,
        @JvmField val bundle: com.evsanor.pressreader.android.core.catalog.bundles.Bundle?,
        @JvmField val newspaperBundle: NewspaperBundleInfo?,
        @JvmField val service: Service?,
        @JvmField val fromTrialBanner: Boolean,
        @JvmField val requestCode: Int,
        @JvmField val issuesResponse: GetIssuesResponse?,
        @JvmField val billingInfo: BillingInfoUiData?
    ) : NavigationEvent()

    data class GetThumbnailMetrics(
        val callback: (context: Activity, Int) -> Unit
    ) : NavigationEvent()

    data class ShowNetworkError(
        @JvmField val callback: () -> Unit
    ) : NavigationEvent()
}
