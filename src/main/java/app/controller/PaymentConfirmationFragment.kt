/*
 * Runs a confirmation dialog for buying one product, lets the user enter billing details, submits
 * the purchase and then swaps in a receipt. onCreateView builds the purchase services, reads the
 * product from the arguments, fills the order summary and sets the billing row. Click handlers
 * carry ClickActions codes, and a billing result under request code 1000 stores the new card and
 * starts preparation. Both bindOrderSummary and submitPayment pick the first non-null product
 * field in one fixed order, so the price shown matches the path that is charged. Every
 * subscription goes into disposables, which onDestroy disposes after releasing any pending issue
 * opener.
 */
package app.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import account.SubscriptionHandler
import app.analytics.HomeView
import api.SubscriptionRequests
import app.issues2.PaymentApi
import app.account3.XmlToIssuesMapper as ProductMapper
import app.issues2.PurchaseService
import app.billing2.PurchaseServices
import app.account3.AccessStatusMapper as ResponseMapper
import app.callbacks.MultiplexedCallback
import app.common.BackgroundTask
import app.common.PurchaseCallback
import app.controller.PurchaseCallback as PaymentResultHandler
import app.dispatch.ActionDispatcher
import app.di.AppComponent
import app.di.AppComponent4
import app.di.ComponentHolder
import app.di.ProviderFactory
import androidx.core.graphics.drawable.DrawableCompat as DrawableUtils
import app.feed.CallbackDispatcher
import app.gallery.IdleTimeoutActivity
import app.gallery.ContactPresenter
import app.issue.IssueOpener
import app.mapping.ActivityResultHandler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver as ConsumerObserver
import io.reactivex.internal.operators.single.SingleFromCallable as MapSource
import io.reactivex.android.schedulers.AndroidSchedulers as SchedulerProvider
import io.reactivex.schedulers.Schedulers
import io.reactivex.plugins.RxJavaPlugins
import com.evsanor.pressreader.android.core.Frequency
import dateutil.DateFormats
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects

/**
 * Implements PointListener so the host can ask this dialog for its size through onPointChanged.
 */
class PaymentConfirmationFragment(bundle: android.os.Bundle) : BaseController(bundle), PointListener {

    /**
     * FrameLayout made in onCreateView and returned as the controller's view; showReceipt replaces
     * its one child, so it must be set before that method or updateBillingButton runs.
     */
    lateinit var container: ViewGroup
    /**
     * The product fields are filled from the arguments. They are checked in the order
     * subscription, bundleProduct, bundleInfo, bundle, issuesResponse, and the first non-null one
     * wins.
     */
    @JvmField var subscription: Subscription? = null
    @JvmField var issuesResponse: GetIssuesResponse? = null
    var bundle: com.evsanor.pressreader.android.core.catalog.bundles.Bundle? = null
    var bundleInfo: NewspaperBundleInfo? = null
    @JvmField var service: Service? = null
    /**
     * Assigned in onCreateView before the first updateBillingButton call, which writes to it.
     */
    lateinit var billingInfoView: TextView
    /**
     * Default text color taken before any error tint, so a valid card can restore it after the red
     * error state.
     */
    var textColor: Int = 0
    lateinit var billingProcessButton: View
    /**
     * Comes from the arguments or from a billing result; a non-empty card number field is what
     * counts as having billing info.
     */
    @JvmField var billingInfo: BillingInfoUiData? = null
    /**
     * Kept so onDestroy can release the opener that the single-issue purchase started.
     */
    var pendingRequest: IssueOpener? = null
    @JvmField var bundleProduct: BundleProduct? = null
    lateinit var purchaseService: PurchaseService
    lateinit var paymentApi: PaymentApi

    val disposables = CompositeDisposable()

    /**
     * Action codes handed to PaymentClickListener to tell its buttons apart; each value is
     * distinct.
     */
    object ClickActions {
        const val ASK_FOR_BILLING = 0
        const val PAYMENT = 1
        const val PAYMENT_CONFIRM = 2
        const val CANCEL = 3
        const val RECEIPT_CONFIRM = 4
        const val RECEIPT_DONE_BUTTON = 5
    }

    /**
     * Result modes handed to PaymentResultHandler for each kind of outcome.
     */
    object ResultActions {
        const val TOAST = 0
        const val ALERT = 1
        const val THROWABLE = 2
    }

    /**
     * Height is the first child's height of the info block plus its bottom padding plus the
     * toolbar height; for example 400 + 16 + 56 gives 472. Nothing is changed when the view is not
     * created yet.
     */
    override fun onPointChanged(i: Int, point: Point) {
        view?.let {
            point.y = it
                .run { findViewById<ViewGroup>(R.id.payment_confirmation_info).getChildAt(0) }
                .run { height + paddingBottom } + container.findToolbar().height
            point.x = it.resources.getDimensionPixelOffset(R.dimen.dialog_width)
        }
    }

    /**
     * The title is looked up from the given root view, not the toolbar; the close icon is optional
     * and is wired only when the toolbar has one.
     */
    fun setupDialogHeader(view: View, title: String) {
        view.findToolbar()
            .let { toolbar ->
                view.findViewById<TextView>(R.id.dialog_title).text = title
                toolbar.findViewById<ImageView>(R.id.dialog_close)?.let { cancel ->
                    cancel.setImageResource(R.drawable.ic_close)
                    cancel.setOnClickListener(
                        PaymentClickListener(
                            this,
                            ClickActions.CANCEL
                        )
                    )
                }
            }
    }

    /**
     * Builds the multi-line card summary used by the billing row and the receipt. billingInfo must
     * be set and the card number must have at least four characters; for "4111111111111111" with
     * type "VISA" the first line reads "VISA ***1111".
     */
    fun getBillingSummary(): String {
        val s = billingInfo!!.fieldValues[R.id.payment_credit_card_number]
        return billingInfo!!.fieldValues[R.id.payment_credit_card_type].toString() + " ***" + s!!.substring(
            s.length - 4
        ) + "\n" +
                billingInfo!!.fieldValues[R.id.payment_credit_card_holder] + "\n" +
                billingInfo!!.fieldValues[R.id.payment_credit_card_street] + "\n" +
                billingInfo!!.fieldValues[R.id.payment_credit_card_state] + " " +
                billingInfo!!.fieldValues[R.id.user_credit_card_country]
                    .let { country ->
                        // The country value may carry extra data after a ';'
                        if (!TextUtils.isEmpty(country) && country!!.contains(";")) {
                            // Keeps only the text before the first ';', so "Canada;CA" becomes
                            // "Canada".
                            country.split(";").toTypedArray()[0]
                        } else {
                            country
                        }
                    } + "\n" +
                billingInfo!!.fieldValues[R.id.payment_credit_card_zip]
    }

    /**
     * Yearly, half-yearly and quarterly get their own label; every other periodicity, monthly
     * included, falls back to the monthly fee text.
     */
    fun getFeeText(context: Context, bundle: Bundle): String = when (bundle.periodicity) {
        Frequency.Yearly -> context.resources.getString(R.string.payment_yearly_fee)
        Frequency.HalfYearly -> context.resources.getString(R.string.payment_half_yearly_fee)
        Frequency.Quarterly -> context.resources.getString(R.string.payment_quarterly_fee)
        else -> context.resources.getString(R.string.payment_monthly_fee)
    }

    fun View.findToolbar(): View = findViewById(R.id.toolbar)

    /**
     * Fills the issue, price and total fields for the selected product. track is true only from
     * onCreateView, so the product selection is reported once; the receipt passes false.
     */
    fun bindOrderSummary(view: View, track: Boolean) {
        val issueLabel = view.findViewById<TextView>(R.id.payment_issue_label)
        val issue = view.findViewById<TextView>(R.id.payment_issue)
        val priceLabel = view.findViewById<TextView>(R.id.payment_price_label)
        val price = view.findViewById<TextView>(R.id.payment_price)
        val totalPrice = view.findViewById<TextView>(R.id.payment_total_price)

        when {
            // Subscriptions always use the monthly fee label, and the price fills both price and
            // total.
            subscription != null -> subscription!!.run {
                issueLabel.setText(R.string.subscription_plan)
                priceLabel.setText(R.string.payment_monthly_fee)
                issue.text = name
                price.text = this.price
                totalPrice.text = this.price

                if (track) {
                    // Selected product to purchase
                    AppComponent4.getInstance().networkMonitor.selectProduct(HomeView.ProductType.PremiumSubscription)
                }
            }

            bundleProduct != null -> bundleProduct!!.run {
                issueLabel.setText(R.string.subscription_plan)

                // A Days period picks the days plural, any other unit the monthly plural; count
                // picks the plural form and fills its placeholder, so 3 days gives the days text
                // for 3.
                val period = bundleProduct!!.period
                val predicate =
                    period.unit == BundleProduct.Period.PeriodUnit.Days
                // getResources is forced non-null, so this needs the controller to be attached.
                priceLabel.text = getResources()!!.getQuantityString(
                    if (predicate) R.plurals.payment_days_fee else R.plurals.payment_monthly_fee,
                    period.count,
                    period.count
                )
                issue.text = title
                price.text = this.price
                totalPrice.text = this.price

                if (track) {
                    // Selected product to purchase
                    AppComponent4.getInstance().networkMonitor.selectProduct(HomeView.ProductType.BundleSubscription)
                }
            }

            // This branch also reads bundle, so a bundleInfo selection needs bundle to be set too.
            bundleInfo != null -> {
                bundleInfo!!
                    .let { info ->
                        if (bundle!!.isPrepaidIssueDateList) {
                            issue.text = info.description
                            if (track) {
                                // Selected product to purchase
                                AppComponent4.getInstance().networkMonitor.selectProduct(HomeView.ProductType.SingleCopy)
                            }
                        } else {
                            issueLabel.setText(R.string.subscription_plan)
                            priceLabel.text = getFeeText(view.context, bundle!!)
                            issue.text = bundle!!.type

                            if (track) {
                                // Selected product to purchase
                                AppComponent4.getInstance().networkMonitor.selectProduct(HomeView.ProductType.BundleSubscription)
                            }
                        }
                    }

                // The price comes from bundleInfo, formatted in the currency of bundle.
                price.text = bundleInfo!!.formatPrice(bundle!!.getCurrency())
                totalPrice.text = bundleInfo!!.formatPrice(bundle!!.getCurrency())
            }

            bundle != null -> {
                issueLabel.setText(R.string.subscription_plan)
                priceLabel.text = getFeeText(view.context, bundle!!)
                issue.text = bundle!!.type
                price.text = bundle!!.formattedPrice
                totalPrice.text = bundle!!.formattedPrice
                if (track) {
                    // Selected product to purchase
                    AppComponent4.getInstance().networkMonitor.selectProduct(HomeView.ProductType.BundleSubscription)
                }
            }

            // Shows the issue as "title (full date)".
            issuesResponse != null -> issuesResponse!!.let { issuesResponse ->
                issue.text = "${issuesResponse.title} (${DateFormats.formatFullDate(issuesResponse.date)})"
                price.text = issuesResponse.priceFormatted
                totalPrice.text = issuesResponse.priceFormatted
                if (track) {
                    // Selected product to purchase
                    AppComponent4.getInstance().networkMonitor.selectProduct(HomeView.ProductType.SingleCopy)
                }
            }
        }

        refresh(this)
    }

    /**
     * Starts the purchase for the selected product, checking the fields in the same order as
     * bindOrderSummary.
     */
    fun submitPayment() {

        when {
            subscription != null -> subscription?.run {
                // The progress dialog is shown before the request; results are delivered on the
                // main thread to the subscription handler or to the THROWABLE result mode.
                showProgressDialog(null, true)
                disposables.add(
                    SubscriptionRequests.fetchSubscriptionFlow(
                        activity,
                        service,
                        id,
                        null
                    )
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(
                            SubscriptionHandler(this@PaymentConfirmationFragment, this),
                            PaymentResultHandler(this@PaymentConfirmationFragment, ResultActions.THROWABLE)
                        )
                )
            }

            bundleProduct != null -> bundleProduct?.run {
                runPurchase(productId, priceAmount, currencySymbol, null, null, autoRenew)
            }

            bundleInfo != null -> bundleInfo!!.run {
                // Only a prepaid date list passes its issue date; other bundle purchases pass
                // null.
                val date = if (bundle!!.isPrepaidIssueDateList) issueDate else null
                runPurchase(bundle!!.id, price.toDouble(), bundle!!.getCurrency(), cid, date, bundle!!.autoRenew)
            }

            bundle != null -> bundle?.run {
                runPurchase(id, price.toDouble(), getCurrency(), null, null, autoRenew)
            }

            else -> {
                // Fallback for a single issue; it forces issuesResponse, so it throws when no
                // product field is set.
                AppComponent4.getInstance().createScreenComponent(activity as IdleTimeoutActivity?)
                    .apply {
                        issuesResponse!!.run {
                            this@apply.issueName = cid
                            this@apply.issueDate = date
                            this@apply.service = this@PaymentConfirmationFragment.service
                            this@apply.useCache = isPurchasable
                            this@apply.isFreeIssue = isArchived
                            this@apply.autoPurchase = true
                            this@apply.isArchive = isSubscribed
                            this@apply.pendingListener =
                                PaymentResultHandler(
                                    this@PaymentConfirmationFragment,
                                    ResultActions.ALERT
                                )
                        }
                        // The opener is stored before open() so onDestroy can release it even
                        // while the open is still running.
                        pendingRequest = this
                        pendingRequest!!.open()
                    }
            }
        }
    }

    /**
     * Runs a bundle-type purchase as one Single chain. cid and issueDate are null except for a
     * prepaid bundleInfo purchase.
     */
    fun runPurchase(
        id: Int,
        priceValue: Double,
        productCurrency: String,
        cid: String?,
        issueDate: Date?,
        autoRenewable: Boolean
    ) {
        // The interactor gets the fragment's service, the fragment itself and its disposables.
        val interactor = app.controller.PurchaseInteractor(service, this, disposables)
        val hostActivity: Activity? = activity
        val completion = PaymentCompletion(this)
        (interactor.b as BaseController).showProgressDialog(null)
        val task = BackgroundTask(interactor, id, cid, issueDate)
        // The background lookup runs on the io scheduler, its result is mapped through
        // ContactPresenter, and delivery switches to the main thread so the callbacks can touch views.
        val request = MapSource(task)
            .subscribeOn(Schedulers.io())
            .flatMap(ContactPresenter(interactor) as io.reactivex.functions.Function<Any?, io.reactivex.SingleSource<Any?>>)
            .observeOn(SchedulerProvider.mainThread())
        // This is applied as one more flatMap step after delivery has moved to the main thread.
        val onSubscribe = ActivityResultHandler(hostActivity, 1)
        // Success gets the price, currency and auto-renew flag; both success and error report to
        // the same PaymentCompletion.
        val onSuccess = PurchaseCallback(interactor, priceValue, productCurrency, autoRenewable, completion)
        val onError = MultiplexedCallback(interactor, completion)
        val observer = ConsumerObserver(onSuccess, onError)
        // Subscribe with the activity hook and keep the observer for disposal
        Objects.requireNonNull(observer, "observer is null")
        // A NullPointerException is rethrown as it is; any other throwable goes to RxJavaPlugins
        // and is rethrown wrapped in a NullPointerException, the same way RxJava's own subscribe
        // handles it.
        try {
            request.flatMap(onSubscribe as io.reactivex.functions.Function<Any?, io.reactivex.SingleSource<Any?>>).subscribe(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            RxJavaPlugins.onError(e)
            val wrapped = NullPointerException("subscribeActual failed")
            wrapped.initCause(e)
            throw wrapped
        }
        (interactor.c as CompositeDisposable).add(observer)
    }

    /** Refreshes the shown billing state once the subscription is updated. */
    fun onSubscriptionUpdated() {
        updateBillingButton()
    }

    /**
     * Replaces the confirmation layout with the receipt inside the same container. service and
     * billingInfo must be set; the summary is bound with track false so no second selection is
     * reported.
     */
    fun showReceipt() {
        val rootView =
            LayoutInflater.from(container.context).inflate(R.layout.payment_receipt, container, false)
        container.removeAllViews()
        container.addView(rootView)
        (rootView.layoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
        (rootView.layoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
        setupDialogHeader(rootView, getString(R.string.payment_receipt))
        val userInfo = rootView.findViewById<TextView>(R.id.receipt_user_info)
        val billingInfo = rootView.findViewById<TextView>(R.id.receipt_billing_info)
        // The first receipt line is today's full date, then the nickname followed by the legacy
        // name in parentheses.
        userInfo.text = (DateFormats.formatFullDate(Calendar.getInstance().getTime())
                + "\n"
                + service!!.nickname
                + "("
                + service!!.legacyName
                + ")")
        billingInfo.text = getBillingSummary()
        bindOrderSummary(rootView, false)
        // The close button is hidden, so the receipt can only be left through the done buttons.
        rootView.findViewById<View>(R.id.dialog_close).visibility = View.GONE
        // The toolbar done button is optional; the in-body done button is always wired.
        val confirmDoneButton: View? = rootView.findViewById(R.id.dialog_toolbar_done)
        if (confirmDoneButton != null) {
            confirmDoneButton.setVisibility(View.VISIBLE)
            confirmDoneButton.setOnClickListener(PaymentClickListener(this, ClickActions.RECEIPT_CONFIRM))
        }
        rootView.findViewById<View>(R.id.receipt_done_button)
            .setOnClickListener(PaymentClickListener(this, ClickActions.RECEIPT_DONE_BUTTON))
        refresh(this)
    }

    /**
     * Sets the billing row from billingInfo. A non-empty card number shows the summary, relabels
     * and wires the toolbar confirm button, and enables the process button; otherwise the row
     * shows the prompt in the error color and the process button is disabled.
     */
    fun updateBillingButton() {
        var billingSummary = getString(R.string.enter_billing_info)
        val hasBillingInfo =
            billingInfo != null && !TextUtils.isEmpty(billingInfo!!.fieldValues[R.id.payment_credit_card_number])
        if (hasBillingInfo) {
            billingSummary = getBillingSummary()
            val confirmButton = container.findToolbar().findViewById<TextView>(R.id.dialog_confirm)
            if (confirmButton != null) {
                confirmButton.text = getString(R.string.btn_confirm).uppercase(Locale.getDefault())
                confirmButton.setOnClickListener(
                    PaymentClickListener(
                        this,
                        ClickActions.PAYMENT_CONFIRM
                    )
                )
            }
        }
        billingInfoView.text = billingSummary
        // Clears the old drawable first, so the tinted chevron set below is the only one.
        billingInfoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // Wrapped so the tint can be applied to the drawable.
        val drawable: Drawable = DrawableUtils.wrap(
            resources!!.getDrawable(R.drawable.ic_chevron_right_black_24dp)
        )
        if (!hasBillingInfo) {
            val color: Int = resources!!.getColor(R.color.design_textinput_error_color)
            billingInfoView.setTextColor(color)
            drawable.setTintList(ColorStateList.valueOf(color))
        } else {
            billingInfoView.setTextColor(textColor)
            drawable.setTint(textColor)
            // setTintList runs after setTint, so the final tint is the single-color list for
            // textColor.
            drawable.setTintList(ColorStateList.valueOf(textColor))
        }
        billingInfoView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        billingProcessButton.setOnClickListener(PaymentClickListener(this, ClickActions.PAYMENT))
        // Payment can only start once card details are present.
        billingProcessButton.setEnabled(hasBillingInfo)
        refresh(this)
    }

    /**
     * Only request code 1000 with RESULT_OK counts; data must carry "billing_info" or this throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // The new card is stored before updateBillingButton so the row and buttons reflect it
            // right away.
            billingInfo = data!!.getParcelableExtra("billing_info")
            updateBillingButton()
            // A subscription runs paymentApi.prepare; every other case loads the issue from
            // issuesResponse, which then must be set.
            when {
                subscription != null -> {
                    disposables.add(
                        paymentApi.prepare(service, true)
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe(CallbackDispatcher(this, subscription!!), ActionDispatcher.ERROR_HANDLER)
                    )
                }

                bundleProduct != null -> disposables.add(
                    purchaseService
                        .loadIssue(
                            issuesResponse!!.getCid(),
                            issuesResponse!!.date,
                            issuesResponse!!.isPurchasable,
                            issuesResponse!!.service,
                            null,
                            true
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(CallbackDispatcher(this, bundleProduct!!) as io.reactivex.functions.Consumer<Any?>)
                )

                else -> disposables.add(
                    purchaseService
                        .loadIssue(
                            issuesResponse!!.getCid(),
                            issuesResponse!!.date,
                            issuesResponse!!.isPurchasable,
                            issuesResponse!!.service,
                            null,
                            true
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(PaymentResultHandler(this, ResultActions.TOAST) as io.reactivex.functions.BiConsumer<Any?, Any?>)
                )
            }
            // refresh runs only when a billing result was handled.
            refresh(this)
        }
    }

    /**
     * The services are built before any purchase can start. The arguments are read before
     * bindOrderSummary uses them, and the billing views and textColor are set before
     * updateBillingButton recolors them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        savedInstanceState: android.os.Bundle?
    ): View {
        (ComponentHolder.instance as AppComponent).apply {
            val purchaseServices =
                PurchaseServices(
                    cacheProvider.get(),
                    downloadManagerProvider.get(),
                    true,
                    networkProvider.get(),
                    ProviderFactory.provideContext(applicationModule)
                )
            val productMapper = ProductMapper()
            val responseMapper = ResponseMapper()
            purchaseService = PurchaseService(purchaseServices, productMapper, responseMapper)
            paymentApi = searchProvider.get()
        }
        // The layout is wrapped in its own FrameLayout so showReceipt can swap its content later.
        container = FrameLayout(parent.context)
        val view = inflater.inflate(R.layout.payment_confirmation, parent, false)
        container.addView(view)
        view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        setupDialogHeader(view, getString(R.string.confirmation))
        service = args.getParcelable("extra_service")
        subscription = args.getParcelable("selected_subscription")
        bundleProduct = args.getParcelable("selected_bundle_product")
        issuesResponse = args.getParcelable("get_issues_response")
        bundle = args.getParcelable("selected_bundle")
        bundleInfo = args.getParcelable("selected_newspaper_bundle")
        // When no service is passed, the issue response's service is used.
        if (service == null && issuesResponse != null) {
            service = issuesResponse?.service
        }
        bindOrderSummary(view, true)
        // Set up billing info
        billingInfo = args.getParcelable("billing_info")
        billingProcessButton = view.findViewById(R.id.billing_info_process_button)
        billingInfoView = view.findViewById(R.id.payment_billing_info)
        // Taken here, before updateBillingButton can switch the text to the error color.
        textColor = billingInfoView.textColors.defaultColor
        updateBillingButton()
        billingInfoView.setOnClickListener(PaymentClickListener(this, ClickActions.ASK_FOR_BILLING))
        refresh(this)
        return container
    }

    /**
     * The opener is released and the subscriptions disposed before super.onDestroy.
     */
    override fun onDestroy() {
        if (pendingRequest != null) pendingRequest!!.release()
        disposables.dispose()
        super.onDestroy()
    }
}
