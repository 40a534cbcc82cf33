/*
 * Observes several LiveData streams of a SubscriptionController with one class: the integer `type`
 * chosen at construction decides which branch of onChanged handles every value, and each branch
 * casts the untyped value to what its stream carries. The branches show or clear an error dialog,
 * toggle a progress dialog, sync auto-download switches, render the subscription list, fill the
 * credit card block and toggle the sign-in block. Branches 2 and 3 share host.switchViews. Branch
 * 3 clears and refills that map whenever it rebuilds the list, so branch 2 only reaches switches
 * created by the latest rebuild.
 */
package app.billing3

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.view.LoadingStatusView

import app.ui.dispatch2.ClickDispatcher
import model.SubscriptionRecord as BundleSubscription
import app.common.ErrorEvent
import app.common.Result
import app.common.UiHelpers
import handlers.ClickHandler
import app.catalog.mapping.LoadingStatusBinder
import app.resources.ScreenUtils
import app.mapping.SubscriptionViewModel

/**
 * The value of `type` must match the stream this observer is attached to, because the casts inside
 * each branch assume that stream's value type, for example ErrorEvent for 0 and Boolean for 1 and
 * for any value outside 0 to 4.
 */
class SubscriptionsObserver constructor(
    val host: SubscriptionController,
    val type: Int
) : Observer<Any?> {

    /**
     * On a null value, branches 0, 2, 4 and the sign-in branch do nothing. Branch 1 hides the
     * progress dialog, and branch 3 still sets the data container's visibility from
     * ScreenUtils.shouldShowContent(null).
     */
    override fun onChanged(o: Any?) {
        when (type) {
            // Cleared once shown, so the event is shown only once.
            0 -> (o as ErrorEvent?)?.let {
                UiHelpers.showErrorDialog(it, host.activity)
                host.viewModel.dialog.value = null
            }
            // Only a true value shows the dialog; both false and null hide it.
            1 -> if ((o as Boolean?) == true) host.showProgressDialog(null) else host.hideProgressDialog()
            // For each switch registered in host.switchViews under a cid, the switch is checked
            // only if the list holds a subscription with that cid and hasBundleSubscription
            // confirms it. For example, with switches for cids A and B and a list holding only A,
            // B is unchecked without asking the view model.
            2 -> (o as Result<*>?)?.let { result ->
                (result.value as List<BundleSubscription>?)?.let { subscriptions ->
                    host.switchViews.forEach { e ->
                        host.setSwitchChecked(e.value.switch, subscriptions.find { cs ->
                            cs.cid == e.key
                        }?.let {
                            // This check passes the subscription's bundleId, while the initial
                            // switch state set during the rebuild in branch 3 passes service.name.
                            host.viewModel.hasBundleSubscription(it.cid, it.bundleId)
                        } ?: false)
                    }
                }
            }
            // The loading status is bound first, then the data container's visibility is set, and
            // only then is the list rebuilt.
            3 -> {
                val result = o as Result<*>?
                if (result != null) {
                    LoadingStatusBinder.bind(
                        result,
                        host.view?.findViewById<LoadingStatusView>(R.id.data_status_view),
                        null
                    )
                }

                val renderedData = ScreenUtils.shouldShowContent(result)
                host.view?.findViewById<LinearLayout>(R.id.data_container)?.setVisibility(
                    if (renderedData) View.VISIBLE else View.GONE
                )

                // The list is rebuilt only for a Result.Loading value and only when the view model
                // has a service. In every other case, the previous blocks and the switchViews
                // entries stay as they were.
                if (result is Result.Loading<*>) {
                    val viewModelState: SubscriptionViewModel.CompositeViewModelState =
                        result.value3 as SubscriptionViewModel.CompositeViewModelState
                    host.viewModel.service?.let { service ->
                        // An account status without a subscription id is the account's own, not a subscription.
                        val userSubscription = viewModelState.userSubscription?.takeIf { it.subscriptionId != null }
                        val bundleSubscriptions = viewModelState.bundleSubscriptions ?: emptyList()
                        // The map and the layout are emptied together so that every entry in
                        // switchViews always belongs to a switch that is currently on screen.
                        // Otherwise branch 2 would keep updating switches of detached views.
                        host.switchViews.clear()
                        val subscriptionListLayout: LinearLayout =
                            host.view!!.findViewById<LinearLayout>(R.id.subscription_list_layout).apply {
                                removeAllViews()
                            }
                        val hasUserSubscription = userSubscription != null
                        val userBundles = userSubscription?.bundles ?: emptyList()

                        // Bundles not already covered by the user's own subscription
                        val bundleForUserSubs =
                            bundleSubscriptions.filter { e -> userBundles.none { b -> b.value == e.second.key } }
                        // This is the complement of bundleForUserSubs: bundles whose key equals
                        // the value of one of the user's bundles. For example, with bundles keyed
                        // k1 and k2 and a user bundle valued k2, bundleForUserSubs is [k1] and
                        // availableTrialSubs is [k2].
                        val availableTrialSubs =
                            bundleSubscriptions.filter { e -> !bundleForUserSubs.contains(e) }
                        // A trial block needs at least one covered bundle and a user subscription
                        // that allows a trial. The null check here is also what keeps the later
                        // userSubscription!! from failing.
                        val hasTrialSubscriptions =
                            availableTrialSubs.isNotEmpty() && userSubscription != null && userSubscription.canStartTrial()
                        // The "no subscriptions" text is shown exactly when the list layout is
                        // hidden, so one of the two is always visible.
                        val subListLayoutVisible =
                            hasUserSubscription || !bundleForUserSubs.isEmpty() || hasTrialSubscriptions
                        subscriptionListLayout.visibility =
                            if (subListLayoutVisible) View.VISIBLE else View.GONE
                        host.view?.findViewById<TextView>(R.id.no_subscriptions_text)?.visibility =
                            if (subListLayoutVisible) View.GONE else View.VISIBLE

                        // The user's own block shows the title with price text and an expiry row
                        // unless the subscription is lifetime. The manage action is added only
                        // when the service is active and the settings enable it.
                        if (userSubscription != null) {
                            SettingsBlockView(subscriptionListLayout.context).apply {
                                // A paused subscription counts as enabled here, like an active
                                // one. This flag styles both the price text and the expiry row.
                                val enabled =
                                    userSubscription.isActive() || userSubscription.isPaused
                                addView(
                                    host.addProperty(
                                        userSubscription.title ?: "",
                                        host.buildPriceText(
                                            userSubscription.isTrial,
                                            enabled
                                        ),
                                        context
                                    )
                                )
                                // A lifetime subscription gets no expiry row even if it carries an
                                // expiry date.
                                val expiryDate =
                                    if (userSubscription.isLifetime) null else userSubscription.expiryDate
                                expiryDate?.let {
                                    addView(host.addExpirationDate(it, enabled, context))
                                }
                                if (host.viewModel.hasActiveService()) {
                                    if (host.viewModel.settings.settingsOptions.showManageSubscription) {
                                        SettingsActionView(context).apply {
                                            name.setText(R.string.subscription_manage)
                                            setOnClickListener(
                                                ClickHandler(
                                                    host,
                                                    service,
                                                    userSubscription
                                                )
                                            )
                                        }.also { addView(it) }
                                    }
                                }
                                // Every block built by this branch is both passed to host.addBlock
                                // and attached to the list layout, in that order.
                                host.addBlock(this)
                                subscriptionListLayout.addView(this)
                            }
                        }
                        // Builds one block for each bundle not covered by the user's own
                        // subscription, in list order.
                        bundleForUserSubs.forEach { e ->
                            SettingsBlockView(subscriptionListLayout.context).apply productView@{
                                val bundleInfo = e.first
                                val bundle = e.second
                                // This flag marks a multi-item bundle that is neither
                                // single-product, a prepaid issue date list nor a trial; such a
                                // bundle gets a titles row. For example, three bundle items with
                                // all three flags false give the titles row.
                                val singleBundle =
                                    !bundle.isSingleProduct && !bundle.isPrepaidIssueDateList && !bundle.isTrialBundle && bundleInfo.bundleItems.size > 1
                                // This flag marks a single-product bundle with exactly one item
                                // that is not a prepaid issue date list. Such a block shows the
                                // item's title, an issue-periodicity value, the item's own price,
                                // an auto-download switch and an open action. Because of
                                // isSingleProduct, it can never be true together with
                                // singleBundle.
                                val singleTitleMagazine =
                                    bundle.isSingleProduct && !bundle.isPrepaidIssueDateList && bundleInfo.bundleItems.size == 1

                                val propertyName =
                                    if (singleTitleMagazine) bundleInfo.bundleItems.first().title else bundleInfo.bundleProduct.title
                                // For a single title, the value is found by matching an issue's
                                // cid to the item's cid. If no issue matches, the value is null
                                // and there is no fallback to price text. The first issue only
                                // decides whether this path is taken at all.
                                val propertyValue: String? =
                                    if (singleTitleMagazine && bundle.issues.firstOrNull()?.periodicity != null) {
                                        bundle.issues.find {
                                            it.cid == bundleInfo.bundleItems.first().cid
                                        }?.let {
                                            host.formatText(it.periodicity.toString(host.view!!.context)) +
                                                " " + host.getString(R.string.issues)
                                        }
                                    } else host.buildPriceText(
                                        bundle.isTrialBundle,
                                        false
                                    )

                                addView(host.addProperty(propertyName ?: "", propertyValue, context))

                                if (singleBundle) {
                                    // Issues without a title are skipped, and the rest are joined
                                    // with the default ", " separator.
                                    val titles =
                                        bundle.issues.mapNotNull { it.title }
                                    SettingsPropertyView(context).apply {
                                        name.setText(R.string.subscription_titles_header)
                                        value.text = titles.joinToString()
                                    }.also { addView(it) }
                                }
                                // Every bundle block gets a plan row built from the bundle's
                                // periodicity.
                                SettingsPropertyView(context).apply {
                                    name.setText(R.string.subscription_plan_header)
                                    value.text =
                                        host.formatText(bundle.periodicity.toString(this@productView.context))
                                }.also {
                                    addView(
                                        it
                                    )
                                }
                                // For a single title, the price comes from the bundleInfos entry
                                // with the item's cid, formatted in the bundle currency, and there
                                // is no row if none matches. Otherwise, a price of 0.0f or a null
                                // priceText drops the price row, and any other bundle uses
                                // formattedPrice.
                                val formattedPrice =
                                    when {
                                        singleTitleMagazine -> {
                                            bundle.bundleInfos.find {
                                                it.cid == bundleInfo.bundleItems.first().cid
                                            }?.formatPrice(bundle.currency)
                                        }
                                        bundle.price == 0.0f || bundle.priceText == null -> null
                                        else -> bundle.formattedPrice
                                    }

                                formattedPrice?.let {
                                    SettingsPropertyView(context).apply {
                                        name.setText(R.string.price)
                                        value.text = it
                                    }.also {
                                        addView(
                                            it
                                        )
                                    }
                                }
                                // The renew date row is always built with the disabled styling,
                                // unlike the user's own expiry row.
                                bundleInfo.renewDate?.let { addView(host.addExpirationDate(it, false, context)) }
                                if (singleTitleMagazine) {
                                    val item =
                                        bundleInfo.bundleItems.first()
                                    // The switch is stored under the item's cid before it is
                                    // configured, so later values in branch 2 can find and update
                                    // it.
                                    SettingsSwitchView(context).apply {
                                        host.switchViews[item.cid] = this
                                        name.setText(R.string.subscription_auto_download_header)
                                        host.setSwitchChecked(
                                            switch,
                                            host.viewModel.hasBundleSubscription(
                                                item.cid,
                                                service.name
                                            )
                                        )
                                        setOnClickListener(
                                            MultiActionClickListener(
                                                host,
                                                item,
                                                service,
                                                this
                                            )
                                        )
                                    }.also { addView(it) }
                                    SettingsActionView(context).apply {
                                        name.setText(R.string.subscription_open_title)
                                        setOnClickListener(
                                            ClickDispatcher(
                                                host,
                                                item
                                            )
                                        )
                                    }.also { addView(it) }
                                }

                                // Every bundle block ends with a red cancel action. Its handler
                                // gets this block itself and the bundleInfo.
                                SettingsActionView(context).apply {
                                    name.setText(R.string.subscription_cancel)
                                    name.setTextColor(
                                        UiHelpers.getColor(
                                            context,
                                            R.color.settings_action_red
                                        )
                                    )
                                    setOnClickListener(
                                        ClickHandler(
                                            host,
                                            this@productView,
                                            bundleInfo
                                        )
                                    )
                                }.also { addView(it) }
                                host.addBlock(this)
                                subscriptionListLayout.addView(this)
                            }
                        }
                        // Only the first covered bundle is shown, however many qualify. Its expiry
                        // row comes from the user's subscription, not from the bundle.
                        if (hasTrialSubscriptions) {
                            val trialName =
                                availableTrialSubs.first().first.bundleProduct.title
                            SettingsBlockView(subscriptionListLayout.context).apply {
                                addView(host.addProperty(trialName ?: "", host.buildPriceText(false, true), context))
                                val expiryDate =
                                    if (userSubscription!!.isLifetime) null else userSubscription.expiryDate
                                if (expiryDate != null) {
                                    addView(host.addExpirationDate(expiryDate, true, subscriptionListLayout.context))
                                }
                                host.addBlock(this)
                                subscriptionListLayout.addView(this)
                            }
                        }
                    }
                }
            }
            // Branch 4 binds the card status view, then fills the card block from the billing
            // field values keyed by view ids.
            4 -> {
                val result = o as Result<*>?
                if (result != null) {
                    LoadingStatusBinder.bind(
                        result,
                        host.view?.findViewById<LoadingStatusView>(R.id.credit_card_status_view),
                        null
                    )
                }

                if (result != null) {
                    val data = result.value as BillingInfoUiData?
                    val accountAdapter = host.view?.findViewById<SettingsBlockView>(R.id.credit_card_layout)

                    // The card block is shown only when the service is active, credit cards are
                    // enabled in the settings and the build's credit card hint is empty. In any
                    // other case the block is hidden and nothing else in it is touched.
                    val hasServiceCreditCardEnabled = host.viewModel.hasActiveService()
                        && host.viewModel.settings.settingsOptions.creditCardEnabled
                        && host.viewModel.settings.oemBuildParams.creditCardHint.isEmpty()
                    accountAdapter?.visibility =
                        if (hasServiceCreditCardEnabled) View.VISIBLE else View.GONE
                    if (hasServiceCreditCardEnabled) {

                        val creditCardNumber =
                            data?.fieldValues?.get(R.id.payment_credit_card_number)
                        val month =
                            data?.fieldValues?.get(R.id.payment_credit_card_expire_month)
                        val year =
                            data?.fieldValues?.get(R.id.payment_credit_card_expire_year)
                        // Card data counts as defined whenever the number is non-null, even when
                        // it is empty. In that case the status view is hidden and the info row is
                        // shown.
                        val isCreditDataDefined = creditCardNumber != null

                        accountAdapter?.findViewById<LoadingStatusView>(R.id.credit_card_status_view)?.visibility =
                            if (isCreditDataDefined) View.GONE else View.VISIBLE

                        accountAdapter?.findViewById<SettingsPropertyView>(R.id.credit_card_info)
                            ?.apply {
                                visibility =
                                    if (isCreditDataDefined) View.VISIBLE else View.GONE
                                // The card number is shown masked down to its last four digits
                                value.text = when {
                                    // An empty number shows the prompt to update card info instead
                                    // of a masked number, and a null number leaves the text null.
                                    // Otherwise only the last four characters follow "xxx-", and
                                    // the month and year strings are parsed to Int for the format
                                    // arguments.
                                    creditCardNumber == "" -> host.getString(R.string.payment_update_cc_info)
                                    else -> creditCardNumber?.let {
                                        host.getString(
                                            R.string.credit_card_info,
                                            "xxx-" + it.substring(it.length - 4),
                                            month!!.toInt(),
                                            year!!.toInt()
                                        )
                                    }
                                }
                            }
                        // The click listener is replaced on each non-null result, so it always
                        // carries the latest defined flag and data.
                        accountAdapter?.setOnClickListener(
                            PurchaseClickListener(
                                host,
                                isCreditDataDefined,
                                data
                            )
                        )
                    }
                }
            }
            else -> {
                (o as Boolean?)?.let { isLogged ->
                    host.view?.findViewById<SettingsBlockView>(R.id.sign_in_block)
                        ?.apply {
                            // Any type other than 0 to 4 lands here. A true value shows the
                            // sign-in block, and false hides it.
                            visibility = if (isLogged) View.VISIBLE else View.GONE
                    }
                    host.view?.findViewById<SettingsActionView>(R.id.sign_in_action_view)
                        ?.apply {
                            // The listener is set for any non-null value, whether the block ends
                            // up visible or hidden.
                            setOnClickListener(
                                NavigationClickListener(
                                    host,
                                    3
                                )
                            )
                        }
                }
            }
        }
    }
}
