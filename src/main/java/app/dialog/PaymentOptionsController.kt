/*
 * Builds the product-selection dialog for an issue and keeps it sized and shown correctly inside a
 * dialog router. onCreateView gets a PaymentViewModel from the controller's own store and
 * initializes it once. It then inflates either the full purchase layout or a reduced no-payment
 * layout, depending on a boolean resource, and reads the issue data from the arguments. It
 * observes the view model's navigation and issue LiveData through PaymentObserver. updateUi
 * rebuilds the product rows from that issue data and the PaymentData. Purchases go through
 * ensureSignedIn, which may push a sign-in screen and wait for ServicePair events first. On
 * tablets the controller listens to dialog-router changes between onAttach and onDetach, so it can
 * hide its parent dialog while another controller covers it.
 */
package app.dialog

import android.graphics.Point
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.catalog.mapping.TrialPresenter
import app.account.navigation.PaymentData
import app.account.navigation.PaymentViewModel
import bus.EventBus
import app.controller.BaseController
import app.controller.ControllerDialog
import app.controller.PointListener
import app.controller.refresh
import dateutil.DateFormats
import app.di.AppComponent4
import app.events2.ServicePair
import app.gallery.IdleTimeoutActivity
import app.issue.IssueOpener
import app.component.ComponentHolder.Instance as AppComponent
import app.component.AppComponent as AppComponentImpl
import app.purchase.ProductOffer
import app.resources.ScreenUtils
import app.ui.dispatch2.ClickDispatcher
import com.bdfm.bdmag.android.R
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.view.URLSpanNoUnderline

/**
 * Implements PointListener so the host can ask for the dialog size, and ControllerChangeListener
 * so it can react to pushes and pops on the dialog router.
 */
open class PaymentOptionsController(ridiculous: Bundle) : BaseController(ridiculous), PointListener,
    ControllerChangeHandler.ControllerChangeListener {

    /**
     * Holds the ServicePair subscriptions made by ensureSignedIn; onDestroyView clears them so
     * they do not outlive the view.
     */
    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var paymentViewModel: PaymentViewModel

    /**
     * Read from the "get_issues_result" argument in onCreateView and accessed null-safely
     * everywhere. It feeds the single-issue row, the bundle and IAP lists, the size estimate, and
     * the service name used by the access checks.
     */
    @JvmField var issues: GetIssuesResponse? = null
    /**
     * Set by startBundlePurchase before the sign-in check, so the chosen bundle is still held when
     * the sign-in path is taken.
     */
    var selectedBundle: BundleProduct? = null
    @JvmField var pendingProduct: ProductOffer? = null
    /**
     * onDestroyView clears the disposables of this presenter and drops the reference.
     */
    @JvmField var loader: TrialPresenter? = null

    /**
     * Created lazily by requireBillingHelper and released in onDestroyView.
     */
    var billingHelper: IssueOpener? = null

    lateinit var toolbar: Toolbar
    /**
     * Nullable because only the payment layout looks this view up; updateUi writes to it with a
     * safe call.
     */
    var productTitle: TextView? = null
    lateinit var productView: ViewGroup
    lateinit var progressBar: ProgressBar
    lateinit var productList: ViewGroup

    /**
     * Runs only while attached. A push that leaves a controller whose current controller is this
     * one hides the dialog content, for example when ensureSignedIn pushes the sign-in screen. The
     * matching pop back shows the content again.
     */
    override fun onChangeStarted(
        to: Controller?,
        from: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler
    ) {

        if (isAttached) {
            when {
                isPush && from is BaseController && from.getCurrentController() === this ->
                    setDialogContentVisible(false)
                !isPush && to is BaseController && to.getCurrentController() === this ->
                    setDialogContentVisible(true)
            }
        }
    }

    /**
     * All visibility work is done when a change starts, so nothing is needed on completion.
     */
    override fun onChangeCompleted(
        to: Controller?,
        from: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler
    ) {

    }

    /**
     * Reports the wanted dialog size in outSize. Once products are shown (progress bar GONE), the
     * height is the first list child's height plus the toolbar plus 20dp. While loading, it
     * estimates 96dp per IAP product, so 3 products give the pixel value of 288dp. With no
     * products it falls back to half of maxHeight. The width always comes from the dialog_width
     * dimension.
     */
    override fun onPointChanged(maxHeight: Int, outSize: Point) {
        // Without a view the call returns and leaves outSize unchanged.
        view ?: return

        if (progressBar.visibility == View.GONE) {
            // PRODUCTS ARE SHOWN
            val headerHeight = productList.getChildAt(0).height
            val toolbarHeight = toolbar.height
            outSize.y = headerHeight + toolbarHeight + ScreenUtils.dpToPx(20)
        } else {
            // IF DATA ARE NOT EVEN LOADED
            val bundles = issues?.iapProducts?.size ?: 0
            val height = bundles * ScreenUtils.dpToPx(96)
            outSize.y = if (height == 0) maxHeight / 2 else height
        }

        outSize.x =
            view!!.resources.getDimensionPixelOffset(R.dimen.dialog_width)
    }

    /**
     * Rebuilds the featured plan rows from the PaymentData and returns early when the layout has
     * no featured_products container. Each row is inflated against productView only for its layout
     * params, then added to the featured group. A plan with a free trial shows two promo texts
     * formatted by the offer, hides the plain price and shows a subscribe button. That button
     * shares the row's ClickDispatcher, so both start the same plan.
     */
    private fun addFeaturedProducts(message: PaymentData, view: View) {
        val group: ViewGroup? = view.findViewById(R.id.featured_products)
        group ?: return

        group.removeAllViews()
        for (offer in message.plans) {
            val child =
                LayoutInflater.from(productView.context).inflate(R.layout.payment_product_info, productView, false)
            val clickDispatcher = ClickDispatcher(this, offer)
            val holder = ProductViewHolder(child)
            holder.title.text = offer.subtitle
            holder.description.setText(R.string.product_unlimited_issues)
            holder.price.text = offer.price
            holder.description.visibility = View.VISIBLE
            holder.price.visibility = View.VISIBLE
            if (offer.hasFreeTrial()) {
                val message2 =
                    offer.formatMessage(child.resources.getString(R.string.reader_7day_trial_2018_list_description))
                val promoView = child.findViewById<TextView>(R.id.promo_description)
                promoView.text = message2
                promoView.visibility = View.VISIBLE
                val message3 = offer.formatMessage(
                    child.resources.getString(R.string.reader_7day_trial_2018_list_description_date_price)
                )
                val promoDatePriceView = child.findViewById<TextView>(R.id.promo_description_date_price)
                promoDatePriceView.text = message3
                promoDatePriceView.visibility = View.VISIBLE
                holder.price.visibility = View.GONE

                val promoSubscribeButton = child.findViewById<View>(R.id.promo_subscribe)
                promoSubscribeButton.visibility = View.VISIBLE
                promoSubscribeButton.setOnClickListener(clickDispatcher)
            }
            holder.itemView.setOnClickListener(clickDispatcher)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
            val params = LinearLayout.LayoutParams(-1, -2)
            params.bottomMargin = ScreenUtils.dpToPx(10)
            group.addView(child, params)
        }
    }

    /**
     * Appends one row per in-app product to productView without clearing it first; updateUi clears
     * productView before calling this. The row shows productId as the description and sku in the
     * price field. The top margin is 10 × density pixels, so density 2.0 gives 20px.
     */
    protected fun addIapProducts() {
        val iapProducts = issues?.iapProducts
        if (iapProducts != null && iapProducts.size > 0) {
            for (product in iapProducts) {
                val itemView =
                    LayoutInflater.from(productView.context).inflate(R.layout.payment_product_info, productView, false)
                val holder = ProductViewHolder(itemView)

                // The cast holds because inflating with productView as parent gives the row params
                // generated by that container, which must be a LinearLayout.
                val layoutParams = holder.containerView.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(
                    0,
                    (10 * ScreenUtils.density).toInt(),
                    0,
                    0
                )

                holder.title.setText(R.string.product_buy_with_play)

                holder.description.text = product.productId
                holder.price.text = product.sku
                holder.description.visibility = View.VISIBLE
                holder.logo.visibility = View.VISIBLE
                holder.price.visibility = View.VISIBLE

                holder.itemView.setOnClickListener(ClickDispatcher(this, product))

                productView.addView(holder.containerView)
            }
        }
    }

    /**
     * Shows the sign-in container only when shouldShowSignIn is true. The prompt is parsed from an
     * HTML string and its URL spans are swapped for the no-underline variant. Link taps go through
     * the app's LinkMovementMethod with PurchaseCallbacks tag 0.
     */
    protected fun setupSignInPrompt(view: View) {
        view.findViewById<View>(R.id.product_sign_in_container).visibility =
            if (shouldShowSignIn()) View.VISIBLE else View.GONE

        val promptView = view.findViewById<TextView>(R.id.product_sign_in)
        val prompt = Html
            .fromHtml(AppComponent4.getInstance().appContext.getString(R.string.sign_in_now)) as Spannable
        URLSpanNoUnderline.replaceUrlSpans(prompt)
        promptView.text = prompt
        promptView.movementMethod = app.text.LinkMovementMethod.getInstance(
            PurchaseCallbacks(
                this,
                0
            )
        )
        promptView.setLinkTextColor(AppComponent4.getInstance().appContext.resources.getColorStateList(R.color.reader_main_green))
    }

    /**
     * Fills the single-issue row, which lives in the layout rather than in productView, so
     * clearing the product list leaves it in place. The description stays empty when the issue has
     * no date. A click dispatches ClickHandler tag 5.
     */
    private fun setupPayAsYouGo(view: View) {
        val purchaseAsYouGoView = view.findViewById<View>(R.id.product_pay_as_you_go)
        val purchaseView = ProductViewHolder(purchaseAsYouGoView)
        purchaseView.title.setText(R.string.product_single_issue)
        purchaseView.description.text = issues?.date?.let { DateFormats.formatDate(it) }
        purchaseView.price.text = issues?.priceFormatted
        purchaseView.price.visibility = View.VISIBLE
        purchaseView.description.visibility = View.VISIBLE
        purchaseView.itemView.setOnClickListener(ClickHandler(this, 5))
    }

    /**
     * Assigns the lateinit toolbar, which onPointChanged reads later, so this must run in
     * onCreateView on both branches. The close button is optional in the toolbar layout.
     */
    private fun setupToolbar(view: View, text: String) {
        toolbar = view.findViewById(R.id.toolbar)
        val title = view.findViewById<TextView>(R.id.dialog_title)
        title.text = text
        val close = toolbar.findViewById<ImageView>(R.id.dialog_close)
        if (close != null) {
            close.setImageResource(R.drawable.ic_close)
            close.setOnClickListener(ClickHandler(this, 0))
        }
    }

    /**
     * Returns true at once when hasAccess succeeds. Otherwise it pushes the sign-in controller
     * with request code 2002 and flags "return_to_payment" and the current issues. It then
     * subscribes to ServicePair bus events, filtered by PurchaseCallbacks tag 1 and handled by tag
     * 2. It returns false so the caller stops here. Each false return adds one more subscription
     * to disposables.
     */
    fun ensureSignedIn(): Boolean {
        if (hasAccess()) {
            return true
        }
        val args = Bundle()
        args.putBoolean("return_to_payment", true)
        args.putParcelable("get_issues_result", issues)
        AppComponent4.getInstance().pageCache.pushControllerNoCheck(dialogRouter, args, 2002)
        disposables.add(
            EventBus.instance.ofType(ServicePair::class.java)
                .filter(
                    PurchaseCallbacks(
                        this,
                        1
                    )
                )
                .subscribe(
                    PurchaseCallbacks(
                        this,
                        2
                    )
                )
        )
        return false
    }

    /** The issue opener of this dialog (the billing helper, created on first use). */
    fun getIssueOpener(): IssueOpener = requireBillingHelper()

    /**
     * A non-null activity of another type makes the nullable cast throw ClassCastException. A null
     * activity is passed through as null.
     */
    fun requireBillingHelper(): IssueOpener {
        if (billingHelper == null) {
            billingHelper = AppComponent4.getInstance().createScreenComponent(activity as IdleTimeoutActivity?)
        }
        return billingHelper!!
    }

    /**
     * Needs an attached view, because view!! throws otherwise. It clears productView and refills
     * it in a fixed order: single issue, bundles, IAP products. Then it fills the featured plans
     * and the static rows for compare, find access, footer and sign-in. refresh(this) runs last,
     * after all rows exist.
     */
    open fun updateUi(paymentData: PaymentData) {
        val view = view!!
        productTitle?.text = issues?.issueTitle
        productView.removeAllViews()
        setupPayAsYouGo(view)

        // A bundle gets the auto-renewal description only when isAvailable is true; its price is
        // always shown.
        val products: List<BundleProduct>? = issues?.bundleProducts

        if (products != null && products.size > 0) {
            for (product in products) {
                val itemView =
                    LayoutInflater.from(productView.context).inflate(R.layout.payment_product_info, productView, false)

                val subscriptionHolder = ProductViewHolder(itemView)

                val layoutParams = subscriptionHolder.containerView.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(
                    0,
                    (10 * ScreenUtils.density).toInt(),
                    0,
                    0
                )

                subscriptionHolder.title.text = product.title
                subscriptionHolder.price.text = product.price
                subscriptionHolder.price.visibility = View.VISIBLE
                if (product.isAvailable) {
                    subscriptionHolder.description.setText(R.string.auto_renewed)
                    subscriptionHolder.description.visibility = View.VISIBLE
                }

                subscriptionHolder.itemView.setOnClickListener(ClickDispatcher(this, product))

                productView.addView(subscriptionHolder.containerView)
            }
        }

        addIapProducts()
        addFeaturedProducts(paymentData, view)

        val comparePlans = view.findViewById<View>(R.id.product_compare_pans)
        val compareHolder = ProductViewHolder(comparePlans)
        compareHolder.title.setText(R.string.product_compare)
        compareHolder.itemView.setOnClickListener(ClickHandler(this, 1))

        val findAccessView = view.findViewById<View>(R.id.product_find_access)
        val accessHolder = ProductViewHolder(findAccessView)
        accessHolder.logo.visibility = View.VISIBLE
        accessHolder.title.setText(R.string.product_find_access)
        accessHolder.logo.setImageResource(R.drawable.i_hotspot)
        accessHolder.logo.setColorFilter(AppComponent4.getInstance().appContext.resources.getColor(R.color.reader_main_green))
        accessHolder.itemView.setOnClickListener(ClickHandler(this, 2))

        val infoFooter = view.findViewById<TextView>(R.id.product_footer)
        val footer = Html
            .fromHtml(AppComponent4.getInstance().appContext.getString(R.string.product_footer)) as Spannable
        URLSpanNoUnderline.replaceUrlSpans(footer)
        infoFooter.text = footer
        infoFooter.movementMethod = LinkMovementMethod.getInstance()
        infoFooter.setLinkTextColor(AppComponent4.getInstance().appContext.resources.getColorStateList(R.color.reader_main_green))

        // The find-access row is hidden whenever the hotspot setting is disabled.
        view.findViewById<View>(R.id.product_find_access_layout).visibility =
            if (!AppComponent4.getInstance().appSettings.hotspot.enabled) View.GONE else View.VISIBLE

        setupSignInPrompt(view)

        refresh(this)
    }

    /**
     * A stored history record's isRegisteredUser wins. Without one it falls back to the service's
     * own flag, then to false. With no record and no service the result is false.
     */
    private fun hasAccess(): Boolean {
        val data = AppComponent4.getInstance().historyManager.findByKey(
            issues?.service?.name
        )
        return data?.isRegisteredUser ?: issues?.service?.isRegisteredUser ?: false
    }

    /**
     * Sign-in is offered when no record is found for the service or the record is a device
     * account.
     */
    private fun shouldShowSignIn(): Boolean {
        val data =
            AppComponent4.getInstance().historyManager.findByKeyOrDefault(
                issues?.service?.name
            )

        return data == null || data.isDeviceAccount
    }

    /**
     * Acts only when the parent is a ControllerDialog. INVISIBLE keeps the content's layout space,
     * so the dialog size does not jump while hidden.
     */
    private fun setDialogContentVisible(visible: Boolean) {
        val parent = parentController
        if (parent is ControllerDialog) {
            parent.dialogContent.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Stores the bundle first, then stops if ensureSignedIn had to start sign-in. Otherwise it
     * pushes the subscription check with request code 2000, passing the bundle, the issues and an
     * explicit null "billing_info".
     */
    fun startBundlePurchase(bundleProduct: BundleProduct) {
        selectedBundle = bundleProduct
        if (!ensureSignedIn()) {
            return
        }
        val bundle = Bundle()
        bundle.putParcelable("selected_bundle_product", selectedBundle)
        bundle.putParcelable("get_issues_response", issues)
        bundle.putParcelable("billing_info", null)
        AppComponent4.getInstance().pageCache.pushSubscriptionCheck(dialogRouter, bundle, 2000)
    }

    /**
     * Registers for router changes only on tablets; onDetach removes the listener under the same
     * condition.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)

        if (ScreenUtils.isTablet()) {
            val dialogRouter: Router? = dialogRouter
            dialogRouter?.addChangeListener(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        viewModelProvider = (AppComponent.component as AppComponentImpl).viewModelProviderFactory.get()

        // The view model lives in this controller's own store
        paymentViewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PaymentViewModel::class.java)
        // The view model lives in the controller's store and can outlast a recreated view, so
        // initialize runs only on its first use.
        if (!paymentViewModel.initialized) {
            paymentViewModel.initialize(args, false, true, true, false)
        }

        val resources1 = resources
        // Missing resources count as payments disabled and select the no-payment layout.
        val isPaymentEnabled = resources1 != null && resources1.getBoolean(R.bool.enable_purchase_options)
        val view: View
        if (isPaymentEnabled) {
            AppComponent4.getInstance().networkMonitor
            view = inflater.inflate(R.layout.payment_options, container, false)

            setupToolbar(view, getString(R.string.select_product))
            productTitle = view.findViewById(R.id.product_title)
            productList = view.findViewById(R.id.products_items_view)
            productView = productList.findViewById(R.id.products_view)
            val productListParent = view.findViewById<View>(R.id.products_parent_view) as ViewGroup
            progressBar = view.findViewById(R.id.products_loading_view)
            // Both branches read the issues from the same argument key that ensureSignedIn passes
            // on.
            issues = args.getParcelable("get_issues_result")
        } else {
            view = inflater.inflate(R.layout.payment_options_nopayment, container, false)
            setupToolbar(view, getString(R.string.premium_content))
            productList = view.findViewById(R.id.products_items_view)
            productView = productList.findViewById(R.id.products_view)
            val productListNoLoading = view.findViewById<View>(R.id.products_view) as ViewGroup
            issues = args.getParcelable("get_issues_result")

            val findAccessView = view.findViewById<View>(R.id.product_find_access)
            val accessHolder =
                ProductViewHolder(findAccessView)
            accessHolder.logo.visibility = View.VISIBLE
            accessHolder.description.visibility = View.VISIBLE
            accessHolder.title.setText(R.string.nearby_gifts)
            accessHolder.description.setText(R.string.nearby_gifts_description)
            accessHolder.logo.setImageResource(R.drawable.i_hotspot)
            accessHolder.logo.setColorFilter(
                AppComponent4.getInstance().appContext.resources.getColor(R.color.reader_main_green)
            )
            accessHolder.itemView.setOnClickListener(
                ClickHandler(
                    this,
                    3
                )
            )
            findAccessView.visibility =
                if (AppComponent4.getInstance().appSettings.hotspot.enabled) View.VISIBLE else View.GONE

            // This row is the sign-in entry, shown under the same shouldShowSignIn rule as the
            // prompt; its click dispatches ClickHandler tag 4.
            val close = view.findViewById<View>(R.id.product_sign_in)
            val signInHolder = ProductViewHolder(close)
            signInHolder.logo.visibility = View.VISIBLE
            signInHolder.description.visibility = View.VISIBLE
            signInHolder.title.setText(R.string.sing_in)
            signInHolder.description.setText(R.string.sing_in_description)
            signInHolder.logo.setImageResource(R.drawable.ic_user)
            signInHolder.logo.setColorFilter(
                AppComponent4.getInstance().appContext.resources.getColor(R.color.reader_main_green)
            )
            signInHolder.itemView.setOnClickListener(ClickHandler(this, 4))
            close.visibility =
                if (shouldShowSignIn()) View.VISIBLE else View.GONE
        }

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again on the next onCreateView.
        paymentViewModel.navigationEvents.observe(viewLifecycleOwner, PaymentObserver(this, 0))

        paymentViewModel.issueResult.observe(viewLifecycleOwner, PaymentObserver(this, 1))
        refresh(this)

        return view
    }

    /**
     * Clears the presenter's work, the ServicePair subscriptions and the billing helper, so none
     * of them keep references to the destroyed view.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        if (loader != null) {
            loader!!.disposables.clear()
            loader = null
        }
        disposables.clear()
        if (billingHelper != null) {
            billingHelper!!.release()
        }
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        if (ScreenUtils.isTablet()) {
            val dialogRouter: Router? = dialogRouter
            if (dialogRouter != null) {
                dialogRouter.removeChangeListener(this)
            }
        }
    }

    /**
     * Groups the four standard views of a product row. It is used directly on inflated or layout
     * views, not inside a RecyclerView. Each lookup is assigned to a non-null type, so a row
     * missing any of these ids throws when the holder is built.
     */
    class ProductViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        val title: TextView = itemView.findViewById(R.id.product_title)
        val description: TextView = itemView.findViewById(R.id.product_description)
        val price: TextView = itemView.findViewById(R.id.product_price)
        val logo: ImageView = itemView.findViewById(R.id.product_logo)
    }
}
