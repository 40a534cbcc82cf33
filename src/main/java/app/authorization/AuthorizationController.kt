/*
 * Runs the sign-in screen as a controller whose ViewFlipper holds the provider list, the login
 * form and the recovery form. onCreateView reads the args Bundle, binds the views, and decides
 * whether page 0 stays or is dropped. It then starts loading the sign-in systems and wires click
 * handlers whose integer codes select the action. A sign-in goes one of two ways: validateInputs
 * hands the login form to a RetryDialog, or onProviderClicked links an external account. Both can
 * end in finishWithResult, which routes on the args flags. onPointChanged reports a content size
 * for the dialog host, and the view fields are cleared again in onDestroyView.
 */
package app.authorization

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import com.bdfm.bdmag.android.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest
import app.ui.dispatch.ActionDispatcher
import app.analytics.TrackerBroadcaster
import bus.EventBus
import app.callbacks.MultiplexedCallback
import app.controller.BaseController
import app.controller.PointListener
import app.di.AppComponent4
import app.common.DialogNotifications
import app.common.RetryDialog
import app.dispatch.ActionDispatcher as CommonActions
import app.events2.ServiceRef
import auth.external.ExternalAuthProvider
import auth.external.ExternalSystemRepository
import app.article3.LinkMovement
import app.navigation.BaseNavigator
import app.feed.CallbackDispatcher
import onboarding3.MoreSocialItem
import services.ServiceHolder
import app.settings2.AppConfig
import app.settings2.AppConfig2
import app.progress.ProgressTransformer
import app.resources.ScreenUtils
import views.ext.trimmedText
import kotlin.math.max

/**
 * Acts as a PointListener so the host can ask for a dialog size, and as an
 * EmailConsentController.Listener so the consent screen's onDone comes back here.
 */
open class AuthorizationController(args: Bundle?) : BaseController(args), PointListener, EmailConsentController.Listener {

    /**
     * Filled from the SERVER_URL arg in onCreateView. Any non-empty value turns on server login
     * mode, which disables SSO and sign-up and hides the recovery link.
     */
    @JvmField var serverUrl: String? = null
    var returnToPayment: Boolean = false
    /**
     * Read from args near the end of onCreateView. When true, finishWithResult posts a ServiceRef
     * and skips the bundle routing.
     */
    var navigateToTrialDialog: Boolean = false
    @JvmField var rootView: ViewGroup? = null
    var toolbar: ViewGroup? = null
    @JvmField var viewFlipper: ViewFlipper? = null
    @JvmField var progressBar: ProgressBar? = null
    var skipButton: View? = null
    var confirmButton: TextView? = null
    var backButton: ImageView? = null
    var closeButton: ImageView? = null
    @JvmField var userNameLayout: TextInputLayout? = null
    @JvmField var passwordLayout: TextInputLayout? = null
    var clientNameLayout: TextInputLayout? = null
    @JvmField var recoveryUserNameLayout: TextInputLayout? = null
    /**
     * Set by removeFirstPage so that page 0 is only dropped once. It also decides whether the
     * confirm button can appear.
     */
    var firstPageRemoved: Boolean = false
    /**
     * Key under which onSaveViewState stores the id of the visible flipper page, for
     * onRestoreViewState to find it again.
     */
    val viewStateKey: String = "Restore_View_State_Key"
    /**
     * These dependencies are resolved from the AppComponent4 singleton when the controller is
     * constructed, before any view exists.
     */
    @JvmField var dialogNotifications: DialogNotifications = AppComponent4.getInstance().getTimeProvider()
    @JvmField var trackerBroadcaster: TrackerBroadcaster = AppComponent4.getInstance().networkMonitor
    var lazyProvider: ExternalSystemRepository = AppComponent4.getInstance().getNotificationManager()
    var appConfig2: AppConfig2 = AppComponent4.getInstance().environment
    /**
     * Request code passed to openSignUp when the MoreSocialItem is tapped in sign-up mode.
     */
    @JvmField val requestCode: Int = 2099
    @JvmField val handler: Handler = Handler()
    @JvmField val appConfig: AppConfig = AppComponent4.getInstance().getAppSettings()

    init {
        // Runs at construction. If sdkModeOptions.allowAddAccount is false, a toast is shown and
        // the controller finishes before onCreateView.
        trackerBroadcaster.finish()
        if (!appConfig.sdkModeOptions.allowAddAccount) {
            Toast.makeText(
                activity,
                "SDK does not permit to add account",
                Toast.LENGTH_LONG
            ).show()
            finish()
        }
    }

    /**
     * Sums the measured heights plus fixed extras. Example with toolbar 56, main 400, onboarding
     * 300, scroll padding 16 and container padding 24: height becomes 400, heightSafe becomes
     * 56+16+24=96, and outSize.y is dp(32)+496.
     */
    override fun onPointChanged(point: Int, outSize: Point) {
        var heightSafe: Int = toolbar?.getMeasuredHeight() ?: 0
        var height: Int = 0
        // In recovery mode the paddings go into height and heightSafe stays the toolbar height
        // alone, so both branches still add the same three parts.
        if (isRecoveryPasswordMode()) {
            height = getViewHeightSafe(R.id.recovery_view_frame) +
                getHeightPaddingsSafe(R.id.main_scrool_frame) +
                getHeightPaddingsSafe(R.id.authorization_container)
        } else {
            val viewHeightSafe: Int = getViewHeightSafe(R.id.main_frame)
            val viewHeightSafe2: Int = getViewHeightSafe(R.id.authorization_onboarding_root_view)
            // The taller of the login frame and the onboarding root is used, so the dialog fits
            // whichever page is showing.
            height = max(viewHeightSafe, viewHeightSafe2)
            heightSafe = (getHeightPaddingsSafe(R.id.main_scrool_frame).toFloat() +
                getHeightPaddingsSafe(R.id.authorization_container) + heightSafe).toInt()
        }
        outSize.y = ScreenUtils.dp(32) + (height + heightSafe)
        // Content width
        val dimension: Int = resources?.getDimensionPixelOffset(R.dimen.dialog_width_auth) ?: 0
        outSize.x = dimension
    }

    /**
     * Inflates one button per provider without attaching it, then appends it to viewContainer.
     * Label, colors, icon and description are set only when the inflated view is a MaterialButton,
     * but the click listener is attached either way.
     */
    fun addSocialButton(provider: ExternalAuthProvider, context: Context?, viewContainer: ViewGroup) {
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.authorization_social_rect_button, viewContainer, false)
        if (inflate is MaterialButton) {
            val materialButton: MaterialButton = inflate
            // The label is the continue_with string, a space, then the provider name.
            materialButton.setText(resources!!.getString(R.string.continue_with) + " " + provider.getProviderName())
            // The background color resource comes from getSortOrder() and the text color from
            // getColor(), as the provider defines them.
            materialButton.setBackgroundColor(resources!!.getColor(provider.getSortOrder()))
            materialButton.setTextColor(resources!!.getColor(provider.getColor()))
            materialButton.setIcon(resources?.getDrawable(provider.getButtonLayout()))
            materialButton.setContentDescription(provider.getSubtitle(context))
        }
        inflate.setOnClickListener(ProviderClickListener(this, provider, 1))
        viewContainer.addView(inflate)
    }

    fun finishWithResult(resultCode: Int, showConsent: Boolean) {
        var intent: Intent? = null
        // -1 is Activity.RESULT_OK. On success with consent requested, the email consent screen
        // opens first and nothing is finished yet. onDone calls back here with
        // showConsent false, which completes the normal path.
        if (showConsent && resultCode == Activity.RESULT_OK) {
            val controller: BaseController? = AppComponent4.getInstance().getNavigator().openEmailConsent(dialogRouter, Bundle(), -1)
            if (controller is EmailConsentController) {
                controller.listener = this
            }
            return
        }
        // The trial path posts the current service on the EventBus and then reaches the final
        // finish with a null intent.
        if (navigateToTrialDialog) {
            EventBus.bus.post(ServiceRef(AppComponent4.getInstance().getSettingsManager().getService()))
        } else {
            val bundle: Bundle = args
            // A result intent is built only when requestForResult is non-zero and a back_command
            // other than -1 is present, so it carries that command back.
            if (bundle.getInt("requestForResult") != 0) {
                val backCommand: Int = bundle.getInt("back_command", -1)
                if (backCommand != -1) {
                    intent = Intent()
                    intent.putExtra("back_command", backCommand)
                }
            }
            // The router is looked up from the activity before finish runs. The local store
            // controller is pushed only if a router is found and the view factory supplies a
            // class.
            if (bundle.getBoolean("toLocalStore", false)) {
                val router = BaseNavigator.RouterLookup.findRouter(activity)
                finish(resultCode, intent)
                if (router != null) {
                    val navigator: BaseNavigator = AppComponent4.getInstance().getNavigator()
                    val localStoreClass = navigator.viewFactory.getLocalStoreClass()
                    if (localStoreClass != null) {
                        navigator.pushClassController(router, localStoreClass)
                    }
                }
                return
            }
            // Same pattern for bookmarks: finish first, then open bookmarks on the router if one
            // was found.
            if (bundle.getBoolean("open_bookmarks", false)) {
                val router2 = BaseNavigator.RouterLookup.findRouter(activity)
                finish(resultCode, intent)
                if (router2 != null) {
                    AppComponent4.getInstance().getNavigator().openBookmarks(router2)
                }
                return
            }
        }
        // extra_created_service is attached only on RESULT_OK and only when a back_command intent
        // was built above.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            intent.putExtra("extra_created_service", AppComponent4.getInstance().getSettingsManager().getService())
        }
        finish(resultCode, intent)
    }

    fun shouldShowSkipButton(): Boolean {
        return args.getBoolean("show_skip_button", false)
    }

    /**
     * True only when there is no server URL, social sign-in is enabled, and a current Service
     * exists.
     */
    fun isSsoAvailable(): Boolean {
        return !hasServerUrl() && appConfig.featureFlags.isSocialSigninEnabled && ServiceHolder.current() != null
    }

    fun hasServerUrl(): Boolean {
        return !TextUtils.isEmpty(this.serverUrl)
    }

    fun isRecoveryPasswordMode(): Boolean {
        return args.getBoolean("recovery_password", false)
    }

    /**
     * Adds a second check of the social sign-in flag through a fresh getAppSettings() lookup. It
     * gates activity-result, attach and permission forwarding to the external providers.
     */
    fun isSocialSessionActive(): Boolean {
        if (isSsoAvailable()) {
            if (AppComponent4.getInstance().getAppSettings().featureFlags.isSocialSigninEnabled) {
                return true
            }
        }
        return false
    }

    /**
     * Steps the flipper back one page with a right-slide animation and consumes the event. On page
     * 0 it returns false so the base class handles back.
     */
    override fun handleBack(): Boolean {
        var handleBack: Boolean = false
        val intValue: Int = viewFlipper?.getDisplayedChild()!!
        if (intValue > 0) {
            viewFlipper?.setInAnimation(activity, R.anim.slide_right_in)
            viewFlipper?.setOutAnimation(activity, R.anim.slide_right_out)
            viewFlipper?.showPrevious()
            handleBack = true
        }
        return handleBack
    }

    /**
     * True when the login form should be shown directly: there is a server URL, the skip-to-email
     * flag is set, or a username arg was passed.
     */
    fun isPrefilledLogin(): Boolean {
        return hasServerUrl() || args.getBoolean("is_skipping_to_email_login", false) || args.containsKey("username")
    }

    fun onProviderClicked(provider: ExternalAuthProvider) {
        // A provider that is the MoreSocialItem stands for the plain login form. It either
        // opens sign-up or slides to the next flipper page rather than starting an external link.
        if (provider is MoreSocialItem) {
            if (args.getBoolean("is_user_signing_up", false)) {
                AppComponent4.getInstance().getNavigator().openSignUp(router, null, this.requestCode)
                return
            }
            viewFlipper?.setInAnimation(activity, R.anim.slide_left_in)
            viewFlipper?.setOutAnimation(activity, R.anim.slide_left_out)
            viewFlipper?.showNext()
            setImeActionAndFocus()
            return
        }
        // With no current service, BackgroundTask.task0 runs on the io scheduler with a progress
        // overlay. Its result reaches MultiplexedCallback together with the provider, and the
        // observer is tracked in subscription.
        val service: Service? = ServiceHolder.current()
        val providerId = provider.id
        if (service == null) {
            val compositeDisposable = subscription
            val single = io.reactivex.internal.operators.single.SingleFromCallable(BackgroundTask.task0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(ProgressTransformer(activity))
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(MultiplexedCallback(this, provider), CallbackHandler(this, 1))
            single.subscribe(observer)
            compositeDisposable.add(observer)
            return
        }
        // The third argument is the negation of service.isDeviceAccount. Each of the three
        // callback methods below ends the flow in its own way.
        provider.linkAccount(activity, service, !service.isDeviceAccount, null, object : ExternalAuthProvider.InteractiveCallback {
            override fun onError(str: String?) {
                val activity: Activity? = this@AuthorizationController.activity
                // The alert is skipped when the activity is gone or finishing. An empty message
                // falls back to error_user_authorization.
                if (activity != null && !activity.isFinishing()) {
                    dialogNotifications.createAlert(
                        activity,
                        -1,
                        activity.getString(R.string.error_dialog_title),
                        if (TextUtils.isEmpty(str)) activity.getString(R.string.error_user_authorization) else str
                    ).show()
                }
            }

            // Hands the returned auth key to a reader helper's retryAuthorization, together with
            // the configured client name and provider id. Its progress and completion callbacks
            // point back at this controller.
            override fun onResult(authKey: String, isNewAccount: Boolean) {
                val navigator: BaseNavigator = AppComponent4.getInstance().getNavigator()
                val readerHelper = navigator.createReaderHelper(this@AuthorizationController.activity!!)
                readerHelper.progressListener = OwnerCallbackAdapter(this@AuthorizationController)
                readerHelper.callback2 = MultiCallback(isNewAccount, this@AuthorizationController, providerId, service)
                readerHelper.callback = CallbackHandler(this@AuthorizationController, 7)
                readerHelper.retryAuthorization(authKey, appConfig2.clientName, providerId)
            }

            // Ends with resultCode 0, which is Activity.RESULT_CANCELED, and with consent off.
            override fun onInteractionDone() {
                trackerBroadcaster.startService(providerId, service)
                hideProgressDialog()
                finishWithResult(0, false)
            }
        })
    }

    /**
     * Checks client name, then password, then username. Each empty field gets an error and takes
     * focus, so the last empty one checked keeps focus: with password and username both empty,
     * username ends focused. A filled field has its error text cleared.
     */
    fun validateInputs() {
        val str: String = clientNameLayout?.trimmedText() ?: ""
        if (TextUtils.isEmpty(str)) {
            // A missing layout ends validation here, so no request is sent.
            val textInputLayout: TextInputLayout = clientNameLayout ?: return
            setFieldError(textInputLayout, textInputLayout.getContext()?.getString(R.string.error_empty_clientname))
            clientNameLayout?.requestFocus()
        } else {
            val textInputLayout2: TextInputLayout = clientNameLayout ?: return
            setFieldError(textInputLayout2, null)
        }
        val str2: String = passwordLayout?.trimmedText() ?: ""
        if (TextUtils.isEmpty(str2)) {
            val textInputLayout3: TextInputLayout = passwordLayout ?: return
            setFieldError(textInputLayout3, textInputLayout3.getContext()?.getString(R.string.error_empty_password))
            passwordLayout?.requestFocus()
        } else {
            val textInputLayout4: TextInputLayout = passwordLayout ?: return
            setFieldError(textInputLayout4, null)
        }
        val str3: String = userNameLayout?.trimmedText() ?: ""
        if (TextUtils.isEmpty(str3)) {
            val textInputLayout5: TextInputLayout = userNameLayout ?: return
            setFieldError(textInputLayout5, textInputLayout5.getContext()?.getString(R.string.error_empty_username))
            userNameLayout?.requestFocus()
        } else {
            val textInputLayout6: TextInputLayout = userNameLayout ?: return
            setFieldError(textInputLayout6, null)
        }
        // The request starts only when all three trimmed values are non-empty.
        if (TextUtils.isEmpty(str3) || TextUtils.isEmpty(str2) || TextUtils.isEmpty(str)) {
            return
        }

        // ActionDispatcher receives username, password and client name in that order. onRetry
        // starts the first attempt, and failures go to CallbackHandler code 3.
        val dialog = RetryDialog(userNameLayout?.getContext())
        dialog.listener = ActionDispatcher(this, str3, str2, str)
        dialog.callback = CallbackHandler(this, 3)
        dialog.onRetry()
    }

    @SuppressLint(value = ["StringFormatInvalid"])
    fun requestPasswordRecovery(recoveryButton: View?, str: String?) {
        showProgressDialog(null)
        setRecoveryLoading(true)
        val compositeDisposable = subscription
        val body = JsonObject()
        body.addProperty("logonName", str)
        val request = RestRequest(ServiceHolder.current(), "auth/RecoverPassword")
        request.setBody(body)
        val single = request.post()
        compositeDisposable.add(io.reactivex.internal.operators.completable.CompletableFromSingle(single)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ActionRunnable(this, str, recoveryButton), CallbackHandler(this, 6)))
    }

    /**
     * Drops flipper child 0 and refreshes the toolbar, because the confirm button's visibility
     * depends on firstPageRemoved.
     */
    fun removeFirstPage() {
        this.firstPageRemoved = true
        viewFlipper?.removeViewAt(0)
        updateToolbarButtons()
    }

    /**
     * If the username has text and the password is blank, the password field gets IME action 6
     * (done) and focus. Otherwise the username field gets action 5 (next) and focus.
     */
    fun setImeActionAndFocus() {
        if (userNameLayout?.getEditText()?.getText().toString().trim { it <= ' ' }.isNotEmpty()) {
            if (passwordLayout?.getEditText()?.getText().toString().trim { it <= ' ' }.isEmpty()) {
                passwordLayout?.getEditText()?.setImeOptions(6)
                passwordLayout?.requestFocus()
                return
            }
        }
        userNameLayout?.getEditText()?.setImeOptions(5)
        userNameLayout?.requestFocus()
    }

    /**
     * Consent is finished, so the call passes RESULT_OK with showConsent false. This completes the
     * normal path instead of opening consent again.
     */
    override fun onDone() {
        finishWithResult(-1, false)
    }

    /**
     * Error mode is enabled even when str is null, so a null only clears the text.
     */
    fun setFieldError(textInputLayout: TextInputLayout, str: String?) {
        textInputLayout.setErrorEnabled(true)
        textInputLayout.setError(str)
    }

    /**
     * Provider results are forwarded only while social sign-in is active, and the returned
     * disposable is tracked in subscription.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isSocialSessionActive()) {
            subscription.add(lazyProvider.onActivityResult(requestCode, resultCode, data))
        }
    }

    /**
     * The sign-in call runs before super.onAttach, and only with a live activity.
     */
    override fun onAttach(view: View) {
        if (isSocialSessionActive()) {
            val activity: Activity? = activity
            if (activity != null) {
                AppComponent4.getInstance().networkMonitor.openSignIn(activity)
            }
        }
        super.onAttach(view)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val inflate: View = layoutInflater.inflate(R.layout.authorization_social, container, false)
        // Must be set before any hasServerUrl or isSsoAvailable call below, because both read it.
        this.serverUrl = args.getString("SERVER_URL")
        this.rootView = inflate.findViewById(R.id.root_view)
        this.viewFlipper = inflate.findViewById(R.id.view_flipper)
        this.progressBar = inflate.findViewById(R.id.onboarding_authorization_progress)
        this.skipButton = inflate.findViewById(R.id.skip_button)
        this.userNameLayout = inflate.findViewById(R.id.authorization_user_name)
        this.passwordLayout = inflate.findViewById(R.id.authorization_password)
        this.clientNameLayout = inflate.findViewById(R.id.authorization_client_name)
        this.recoveryUserNameLayout = inflate.findViewById(R.id.recovery_user_name)
        passwordLayout?.getEditText()?.setOnEditorActionListener(EditorActionHandler(this))
        this.toolbar = inflate.findViewById(R.id.toolbar)
        val toolbarView: ViewGroup? = this.toolbar
        if (toolbarView != null) {
            this.backButton = toolbarView.findViewById(R.id.dialog_back)
            this.closeButton = toolbar?.findViewById(R.id.dialog_close)
            this.confirmButton = toolbar?.findViewById(R.id.dialog_confirm)
            (toolbar?.findViewById<View>(R.id.dialog_title) as View).setVisibility(View.GONE)
        }
        // With SSO and no prefill, page 0 stays and the toolbar is set up for it. Otherwise page 0
        // is dropped, close replaces back, the spinner hides and the login form takes focus.
        if (isSsoAvailable() && !isPrefilledLogin()) {
            updateToolbarButtons()
            // The layout listener is attached only when the provider page is kept.
            viewFlipper?.addOnLayoutChangeListener(LayoutChangeListener(this))
        } else {
            val imageView3: ImageView? = closeButton
            if (imageView3 != null) {
                imageView3.setImageResource(R.drawable.ic_close)
                imageView3.setOnClickListener(ButtonClickHandler(this, 0))
                imageView3.setVisibility(View.VISIBLE)
            }
            backButton?.setVisibility(View.GONE)
            if (!this.firstPageRemoved) {
                removeFirstPage()
            }
            progressBar?.setVisibility(View.GONE)
            setImeActionAndFocus()
        }
        var shouldShowSignUp: Boolean = false
        if (!hasServerUrl()) {
            val current: Service? = ServiceHolder.current()
            // Sign-up is hidden for a registered, non-temporary current user or when registration
            // is hidden. A null service still shows it.
            if (!(current != null && current.isRegisteredUser && !current.isTemporary) && !this.appConfig.featureFlags.isHideRegister) {
                shouldShowSignUp = true
            }
        }
        if (ScreenUtils.isTablet()) {
            inflate.findViewById<View>(R.id.sign_in_label)?.setVisibility(View.GONE)
            inflate.findViewById<View>(R.id.sign_in_divider)?.setVisibility(View.GONE)
        }
        val materialButton: MaterialButton = inflate.findViewById(R.id.authorization_btn_signup)
        if (shouldShowSignUp) {
            materialButton.setVisibility(View.VISIBLE)
            materialButton.setOnClickListener(ButtonClickHandler(this, 1))
        } else {
            materialButton.setVisibility(View.GONE)
        }
        val isTablet: Boolean = ScreenUtils.isTablet()
        val logoView: View? = inflate.findViewById(R.id.logo1)
        val gradientView: View? = inflate.findViewById(R.id.gradient_background)
        // Alignment listeners are attached only when both the logo and the gradient exist and the
        // gradient is visible.
        if (gradientView != null && logoView != null && gradientView.getVisibility() == View.VISIBLE) {
            val anchorAlignAction = AnchorAlignAction(logoView, isTablet, gradientView)
            inflate.getViewTreeObserver().addOnPreDrawListener(PreDrawListener(anchorAlignAction, 0))
            inflate.getViewTreeObserver().addOnScrollChangedListener(GradientScrollListener(anchorAlignAction, 0))
        }
        if (ScreenUtils.isTablet()) {
            inflate.findViewById<View>(R.id.dialog_background)?.setOnClickListener(ButtonClickHandler(this, 7))
            inflate.findViewById<View>(R.id.btn_close)?.setOnClickListener(ButtonClickHandler(this, 2))
        }
        val textView4: TextView? = inflate.findViewById(R.id.user_agree_text)
        if (textView4 != null) {
            textView4.setMovementMethod(LinkMovement.createLinkMovementMethod(activity))
            val text: String = textView4.getContext().getString(R.string.onboarding_authorization_agree_text)
            // Uses the two-argument fromHtml from API 24 (N) upward and the older form below. The
            // result is cast to Spannable so its spans can be edited.
            val spannable: Spannable = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(text)) as Spannable
            val spans: Array<URLSpan> = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            // Each parsed URLSpan gets a new URLSpan with the same URL over the same range.
            for (uRLSpan in spans) {
                spannable.setSpan(URLSpan(uRLSpan.getURL()), spannable.getSpanStart(uRLSpan), spannable.getSpanEnd(uRLSpan), 0)
            }
            textView4.setText(spannable)
        }
        // Social systems load into the onboarding container only when SSO is available and the
        // container exists. Otherwise page 0 is dropped and the spinner hidden, guarded by
        // firstPageRemoved.
        if (!isPrefilledLogin() && this.appConfig.featureFlags.isSocialSigninEnabled) {
            val context: Context = inflate.getContext()
            val constraintLayout: ViewGroup? = inflate.findViewById(R.id.authorization_onboarding_container)
            if (isSsoAvailable() && constraintLayout != null) {
                subscription.add(lazyProvider.loadSignInSystems().subscribe(ActionDispatcher(constraintLayout, this, context, inflate), CommonActions.PRINT_STACK_TRACE))
            } else {
                if (!this.firstPageRemoved) {
                    removeFirstPage()
                }
                progressBar?.setVisibility(View.GONE)
            }
        }
        // A non-empty provider arg shows progress and looks that system up, and the result goes to
        // CallbackHandler code 0.
        val string: String? = args.getString("provider")
        if (!TextUtils.isEmpty(string)) {
            showProgressDialog(null)
            subscription.add(lazyProvider.getSystem(string).subscribe(CallbackHandler(this, 0), CommonActions.PRINT_STACK_TRACE))
        }

        // The client name is prefilled from appConfig2 and fully selected, so typing replaces it.
        this.clientNameLayout?.getEditText()?.let {
            it.setText(appConfig2.clientName)
            it.selectAll()
        }

        if (args.containsKey("username")) {
            this.userNameLayout?.getEditText()?.setText(args.getString("username"))
        }

        if (args.containsKey("password")) {
            this.passwordLayout?.getEditText()?.setText(args.getString("password"))
        }

        val btnAuthorize: MaterialButton? = inflate.findViewById(R.id.authorization_btn_authorize)
        btnAuthorize?.setOnClickListener(ButtonClickHandler(this, 3))

        // ClickHandler code 0 is bound to the recovery send button and code 1 to the recovery
        // link.
        inflate.findViewById<View>(R.id.recovery_btn_recovery)?.setOnClickListener(ClickHandler(this, inflate, 0))
        val textView5: TextView? = inflate.findViewById(R.id.authorization_btn_recovery)
        if (textView5 != null) {
            textView5.setOnClickListener(ClickHandler(this, inflate, 1))
            // Adds the paint flags from an integer resource to the link's existing flags.
            textView5.setPaintFlags(textView5.getPaintFlags() or inflate.getResources().getInteger(R.integer.authorization_recovery_paing_flag))
        }
        // Server URL mode sets the username input type to 1 (TYPE_CLASS_TEXT), uses the login_id
        // hint, clears the password field's drawables and hides the recovery link.
        if (hasServerUrl()) {
            inflate.findViewById<EditText>(R.id.authorization_user_name_edit).setInputType(1)
            userNameLayout?.setHint(inflate.getResources().getString(R.string.login_id))
            inflate.findViewById<EditText>(R.id.authorization_password_edit).setCompoundDrawables(null, null, null, null)
            inflate.findViewById<View>(R.id.authorization_btn_recovery)?.setVisibility(View.GONE)
        }
        if (AppComponent4.getInstance().getAppSettings().featureFlags.isHideRegister) {
            inflate.findViewById<View>(R.id.authorization_btn_recovery)?.setVisibility(View.GONE)
        }
        // These flags are read here and only used later by finishWithResult.
        this.navigateToTrialDialog = args.getBoolean("navigate_to_trial_dialog", false)
        this.returnToPayment = args.getBoolean("return_to_payment", false)
        // Recovery mode drops page 0 without checking firstPageRemoved.
        if (isRecoveryPasswordMode()) {
            removeFirstPage()
        }
        inflate.findViewById<EditText>(R.id.authorization_user_name_edit)
            .setOnFocusChangeListener(FocusChangeHandler(this))
        return inflate
    }

    /**
     * Clears every bound view field. onCreateView assigns them again when the view is recreated.
     */
    override fun onDestroyView(view: View) {
        this.rootView = null
        this.toolbar = null
        this.viewFlipper = null
        this.progressBar = null
        this.skipButton = null
        this.backButton = null
        this.closeButton = null
        this.userNameLayout = null
        this.passwordLayout = null
        this.clientNameLayout = null
        this.recoveryUserNameLayout = null
        super.onDestroyView(view)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (isSocialSessionActive()) {
            // Only active social sessions forward permission results. The subscription here is not
            // added to subscription.
            lazyProvider.loadManageAccountSystems().subscribe(CallbackDispatcher(permissions, grantResults), app.dispatch.ActionDispatcher.LOG_SYNC_ERROR)
        }
    }

    /**
     * Calls showNext until the visible page's id matches the saved one, with at most childCount+1
     * steps. Example with 3 pages and the saved page at index 2: two showNext calls, then a match.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        val flipper: ViewFlipper? = viewFlipper
        if (flipper != null) {
            val childCount: Int = flipper.getChildCount()
            if (childCount >= 0) {
                var index: Int = 0
                do {
                    val next: Int = index + 1
                    val currentView: View? = flipper.getCurrentView()
                    if (currentView == null || currentView.getId() != savedViewState.getInt(viewStateKey)) {
                        viewFlipper!!.showNext()
                        if (index == childCount) {
                            break
                        } else {
                            index = next
                        }
                    } else {
                        break
                    }
                } while (true)
            }
        }
        super.onRestoreViewState(view, savedViewState)
    }

    /**
     * Saves nothing when the flipper is gone or shows no page.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        val currentView: View? = viewFlipper?.getCurrentView()
        if (currentView != null) {
            outState.putInt(viewStateKey, currentView.getId())
        }
        super.onSaveViewState(view, outState)
    }

    /**
     * While loading, the recovery input is disabled and the send button is emptied, disabled and
     * covered by its spinner. Clearing loading restores the btn_send label and hides the spinner.
     */
    fun setRecoveryLoading(loading: Boolean) {
        val enabled: Boolean = !loading
        val textInputLayout: TextInputLayout? = view?.findViewById(R.id.recovery_user_name)
        textInputLayout?.setEnabled(enabled)
        val materialButton: MaterialButton? = view?.findViewById(R.id.recovery_btn_recovery)
        if (loading) {
            materialButton?.setText("")
            materialButton?.setEnabled(false)
            val progressBar: ProgressBar? = view?.findViewById(R.id.recovery_progressbar)
            progressBar?.setVisibility(View.VISIBLE)
            return
        }
        materialButton?.setText(R.string.btn_send)
        materialButton?.setEnabled(true)
        val progressBar2: ProgressBar? = view?.findViewById(R.id.recovery_progressbar)
        progressBar2?.setVisibility(View.GONE)
    }

    /**
     * Close is always hidden. Skip shows when show_skip_button is set. Back shows only when skip
     * is not requested and mandatoryAuthorization is off. Confirm reads as skip and shows only
     * with skip requested and page 0 removed.
     */
    fun updateToolbarButtons() {
        val imageView: ImageView? = closeButton
        imageView?.setVisibility(View.GONE)
        val skip: View? = skipButton
        if (skip != null) {
            skip.setVisibility(if (shouldShowSkipButton()) View.VISIBLE else View.GONE)
            skip.setOnClickListener(ButtonClickHandler(this, 4))
        }
        val imageView2: ImageView? = backButton
        if (imageView2 != null) {
            imageView2.setOnClickListener(ButtonClickHandler(this, 5))
            imageView2.setVisibility(if (!shouldShowSkipButton() && !this.appConfig.oemBuildParams.mandatoryAuthorization) View.VISIBLE else View.GONE)
        }
        val confirm: TextView? = confirmButton
        if (confirm != null) {
            confirm.text = getString(R.string.onboarding_authorization_skip)
            confirm.visibility = if (shouldShowSkipButton() && this.firstPageRemoved) View.VISIBLE else View.GONE
            confirm.setOnClickListener(ButtonClickHandler(this, 6))
        }
    }

    // Measured height of the view with this id in the controller's view, 0 when it is missing.
    fun getViewHeightSafe(id: Int): Int = view?.findViewById<View>(id)?.measuredHeight ?: 0

    // Top plus bottom padding of the view with this id, 0 when it is missing.
    fun getHeightPaddingsSafe(id: Int): Int {
        val target: View = view?.findViewById(id) ?: return 0
        return target.paddingTop + target.paddingBottom
    }

    companion object {
        @JvmStatic
        fun setLoginLoading(controller: AuthorizationController, loading: Boolean) {
            val enabled: Boolean = !loading
            controller.userNameLayout?.isEnabled = enabled
            controller.passwordLayout?.isEnabled = enabled
            val clientName: TextInputLayout? = controller.view?.findViewById(R.id.authorization_client_name)
            clientName?.isEnabled = enabled
            val materialButton: MaterialButton? = controller.view?.findViewById(R.id.authorization_btn_authorize)
            if (loading) {
                materialButton?.setText("")
                materialButton?.isEnabled = false
                val signUpButton: MaterialButton? = controller.view?.findViewById(R.id.authorization_btn_signup)
                signUpButton?.isEnabled = false
                val progressBar: ProgressBar? = controller.view?.findViewById(R.id.authorization_progressbar)
                progressBar?.visibility = View.VISIBLE
            } else {
                materialButton?.setText(R.string.sing_in)
                materialButton?.isEnabled = true
                val signUpButton: MaterialButton? = controller.view?.findViewById(R.id.authorization_btn_signup)
                signUpButton?.isEnabled = true
                val progressBar2: ProgressBar? = controller.view?.findViewById(R.id.authorization_progressbar)
                progressBar2?.visibility = View.GONE
            }
        }
    }
}
