/*
 * Runs the app's single-activity shell: a main Conductor router for content and a dialog router
 * stacked above it for the splash, GDPR and trial screens. onCreate forces the dark theme,
 * attaches both routers and pushes a splash controller on a fresh start. It then starts the
 * event-bus and version-check work, runs the authorization check, and finally binds listeners and
 * the view model. Controller callbacks and activity results become view-model calls, such as
 * markSplashPassed or navigation events, which the view model's observers act on. Every Rx
 * subscription goes into one CompositeDisposable that is disposed in onDestroy.
 */
package com.evsanor.pressreader.android.oem

import app.catalog.mapping.CallbackDispatcher
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProvider
import app.auth3.DeviceAuthorizationController
import app.gallery.IdleTimeoutActivity
import app.gallery.PreferenceWriter
import bus.EventBus
import app.library.parser.AppCallbacks
import com.bdfm.bdmag.android.R
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.net.RestRequest
import io.reactivex.internal.operators.completable.CompletableFromAction
import app.controller.BaseController
import app.di.AppComponent4 as AppComponent
import io.reactivex.disposables.CompositeDisposable
import app.events2.ServiceIdKey
import app.events2.ServiceIdKeyAlt
import io.reactivex.internal.functions.Functions
import gdpr.GdprController
import app.injection.ComponentHolder as Injector
import app.injection.ApplicationComponent as MainInjectorImpl
import app.dispatch.ActionDispatcher
import analytics.ConfigMapper
import app.navigation.BaseNavigator
import app.navigation.RouterHost
import navigation.NavigationBarController
import navigation.NavigationListener
import onboarding2.OnboardingFragment
import io.reactivex.Completable
import routing.RouterBinder
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import services.ServiceHolder
import app.issues2.UserInfoModel as SessionManagerRef
import app.settings2.AppConfig as AppConfiguration
import app.settings2.AppSettings as UserSettings
import app.more.FreeTrialExpiredController
import app.more.SplashController
import app.more.SplashLoadingController
import app.more.SplashLogoController
import app.startup.MainDialogClickListener
import app.startup.MainStartupHandler
import app.startup.SplashViewModel as MainViewModel
import startup.PostLoginTask
import app.startup.OnboardingEvent as SplashEvent
import com.evsanor.pressreader.android.oem.OnboardingStep as LoadingState
import app.startup.MainObserver
import app.status.OnboardingManager as AppStatus
import com.google.android.play.core.tasks.TaskExecutors as ListenerExecutors
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import app.common.UpdateCallback
import app.common.UpdatePrompt
import app.di.AppComponent4

class Main : IdleTimeoutActivity(), RouterHost, NavigationListener,
    SplashController.SplashListener, GdprController.GdprListener,
    FreeTrialExpiredController.TrialListener {

    /**
     * Created on first use. onCreate attaches it to both routers and to the navigation bar view.
     */
    val navbar by lazy { NavigationBarController() }
    lateinit var navigationController: BaseNavigator
    /**
     * Read in onCreate. Later supplies the publisher channel for article requests.
     */
    private lateinit var oemParams: AppConfiguration.OemBuildParams
    /**
     * Created in onCreate. onResume asks it for update info, onActivityResult compares against its
     * request code, and onDestroy unregisters it.
     */
    private var appUpdate : UpdatePrompt? = null
    /**
     * Holds every Rx subscription this activity makes. Disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Non-null while a dialog built by showSignInDialog exists. showSignInDialog does nothing
     * while it is set.
     */
    var signInDialog: Dialog? = null
    private var retryDialog: Dialog? = null

    /**
     * JvmName renames the generated getter, which would otherwise clash on the JVM with the
     * getRouter() override below.
     */
    @get:JvmName("mainRouter") lateinit var router: Router
    /**
     * Router for the splash and other overlay screens, attached to its own container above the
     * main one.
     */
    lateinit var dialogRouter: Router
    private lateinit var navigationBar: ViewGroup
    lateinit var navigationBarContainer: ViewGroup

    private var authorizationDialog: DeviceAuthorizationController? = null

    /**
     * Request codes that onActivityResult switches on. Results can also arrive here through
     * dispatchActivityResult and handleDialogResult.
     */
    val REQUEST_DESTINATION = 4001
    val REQUEST_GDPR = 4002
    val REQUEST_LOGIN = 4003
    val REQUEST_AUTHORIZATION = 4004
    val REQUEST_ONBOARDING = 4005

    /**
     * Set from the injector in onCreate. initViewModel reads it, so the injector's component must
     * be present by then.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    private lateinit var sessionManager: SessionManagerRef
    /**
     * Points to the same object as sessionManager.
     */
    lateinit var userProfileRepository: SessionManagerRef
    lateinit var viewModel: MainViewModel

    /** Screens a context opens (sign-in, for one) go on the main router, as the controllers' own fallback has it. */
    override fun getRouter(): Router = router

    override fun getActiveRouter(): Router = router

    override fun isRouterEnabled() = true

    override fun isTabbed() = true

    /**
     * Sends results delivered by other screens through the same onActivityResult handling.
     */
    override fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = onActivityResult(requestCode, resultCode, data)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate. The cast throws if the component has another type, while a
        // missing instance or component skips the whole block.
        Injector.instance
            ?.component
            ?.let { it as MainInjectorImpl }
            ?.apply {
                this@Main.viewModelProvider = viewModelFactoryHolder.get()
                sessionManager = authProvider.get()
                userProfileRepository = sessionManager
            }

        // Forces the dark theme. The ordinal is changed in memory and written to the "theme"
        // preference only when it differs, so later launches skip the write.
        val userSettings = AppComponent.getInstance().userSettings
        val darkTheme = UserSettings.Theme.DARK.ordinal
        if (userSettings.themeOrdinal != darkTheme) {
            userSettings.themeOrdinal = darkTheme
            PreferenceWriter.putInt(userSettings.preferences, "theme", darkTheme)
        }

        // The theme is applied before super.onCreate and setContentView, so the layout is inflated
        // with it.
        applyTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oem_main)
        navigationController = AppComponent.getInstance().pageCache
        oemParams = AppComponent.getInstance().appSettings.oemBuildParams
        navigationBar = findViewById(R.id.navigation_bar)
        navigationBarContainer = findViewById(R.id.navigation_bar_container)
        navigationBarContainer.visibility = View.GONE

        // Both routers get savedInstanceState, so their backstacks come back after the activity is
        // recreated.
        dialogRouter = Conductor.attachRouter(
            this, findViewById(R.id.dialog_viewcontroller_container),
            savedInstanceState
        )
        router = Conductor.attachRouter(
            this, findViewById(R.id.viewcontroller_container),
            savedInstanceState
        )

        // Only on a fresh start. A restored dialog backstack already has its root and keeps it.
        if (!dialogRouter.hasRootController()) {
            // Looked up by name. getIdentifier gives 0 when no such layout exists.
            val layoutId = resources.getIdentifier("viewcontroller_splash_arkansas", "layout", packageName)
            val bundle = Bundle().apply { putInt("layoutId", layoutId) }
            // Uses the loading controller when appMode asks for it, else the plain splash when the
            // layout is missing, else the logo splash with the layout id in its bundle. Only the
            // first two get this activity as listener here.
            val controller: BaseController = when {
                AppComponent.getInstance().appSettings.appMode.useLoadingController ->
                    SplashLoadingController().apply { this.listener = this@Main }
                layoutId == 0 -> SplashController().apply { this.listener = this@Main }
                else -> SplashLogoController(bundle)
            }
            dialogRouter.popToRoot()
            val transaction = RouterTransaction.with(controller).also { transaction ->
                transaction.pushChangeHandler(FadeChangeHandler())
            }
            dialogRouter.pushController(transaction)
        }

        navbar.attach(router, dialogRouter, this, navigationBar)

        val downloadStoreVersionChecker = AppComponent.getInstance().downloadManager

        // Each event-bus stream drops consecutive equal values, maps on the io scheduler and
        // delivers the result on the main thread.
        disposables.add(
            EventBus.instance
                .observe(ServiceIdKey::class.java)
                .distinctUntilChanged()
                .observeOn(Schedulers.io())
                .map(ConfigMapper.mapper4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AppCallbacks.SERVICE_IGNORE)
        )

        disposables.add(
            EventBus.instance
                .observe(ServiceIdKeyAlt::class.java)
                .distinctUntilChanged()
                .observeOn(Schedulers.io())
                .map(ConfigMapper.mapper3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainStartupHandler(this, 1))
        )

        // onErrorComplete turns any error from this background work into completion, so a failure
        // ends it without reaching a handler.
        Completable.create(CallbackDispatcher(downloadStoreVersionChecker, true))
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()
                .run(disposables::add)
        this.appUpdate = UpdatePrompt(this)
        downloadStoreVersionChecker.checkVersion()
        showAuthorizationDialog()

        // Order used: listeners are rebound to restored controllers, then the view model is
        // created and observed, and only then is the dialog router handed to RouterBinder.
        bindListeners()
        initViewModel()
        RouterBinder.bindRouter(dialogRouter)
    }

    private fun initViewModel() {
        // Uses the injected factory with this activity's ViewModelStore, so the same view model
        // outlives configuration changes. Each of the three LiveData streams is observed, with
        // this activity as lifecycle owner, by a MainObserver with its own index.
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelProvider
        )[MainViewModel::class.java].apply {
            loginState.observe(this@Main, MainObserver(this@Main, 0))
            navigationEvents.observe(this@Main, MainObserver(this@Main, 1))
            currentService.observe(this@Main, MainObserver(this@Main, 2))
        }
    }

    private fun bindListeners() {
        // Walks the whole dialog backstack and sets this activity as listener on every splash,
        // GDPR or trial controller. This covers controllers the router restored from saved state,
        // which onCreate did not create itself.
        val count = dialogRouter.backstackSize
        if (count > 0) {
            var i = 0
            do {
                when(val controller = dialogRouter.backstack[i++].controller) {
                    is SplashController -> controller.listener = this
                    is GdprController -> controller.listener = this
                    is FreeTrialExpiredController -> controller.listener = this
                }
            } while (i < count)
        }
    }

    private fun showAuthorizationDialog() {
        // Created once per activity instance. The override finishes this activity whenever the
        // controller disposes its subscription, before the base cleanup runs.
        if (authorizationDialog == null) {
            authorizationDialog = object : DeviceAuthorizationController(this, true, false) {
                override fun disposeSubscription() {
                    this@Main.finish()
                    super.disposeSubscription()
                }
            }.apply {
                marker = MainStartupHandler(this@Main, 2)
                callback2 = MainStartupHandler(this@Main, 3)
                listener = MainStartupHandler(this@Main, 4)
                text = this@Main.resources.getString(R.string.dlg_authorization_required)
            }
        }
        // checkAuthorization runs on every call, even when the controller already existed.
        authorizationDialog?.checkAuthorization()
    }

    override fun onResume() {
        super.onResume()
        // Recreates a sign-in dialog that was showing. The field is cleared first because
        // showSignInDialog returns early while it is set.
        signInDialog?.run {
            dismiss()
            signInDialog = null
            showSignInDialog()
        }
        // Adds a new success listener, run on the main thread, every time the activity resumes.
        appUpdate?.apply {
            updateManager.appUpdateInfo.addOnSuccessListener(
                ListenerExecutors.MAIN_THREAD,
                UpdateCallback(this, 1))
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        appUpdate?.let { it.updateManager.unregisterListener(it) }
        super.onDestroy()
    }

    fun showSignInDialog() {
        if (signInDialog != null) return
        signInDialog = AlertDialog.Builder(this)
            .setMessage(
                getString(
                    R.string.migration_sign_in,
                    AppComponent.getInstance().appSettings.appName
                )
            )
            .setPositiveButton(R.string.sing_in, MainDialogClickListener(this, 0))
            .setNegativeButton(R.string.btn_cancel, MainDialogClickListener(this, 1))
            .show()
    }

    fun showNoInternetDialog() {
        // Each call builds, shows and stores a new dialog. Retry and cancel get
        // MainDialogClickListener indexes 2 and 3.
        retryDialog = AlertDialog.Builder(this, R.style.Theme_Reader_Light_Dialog_Alert)
            .setTitle(R.string.error_dialog_title)
            .setMessage("You need internet for the first launch")
            .setPositiveButton(R.string.btn_retry, MainDialogClickListener(this, 2))
            .setNegativeButton(R.string.btn_cancel, MainDialogClickListener(this, 3))
            .create()
            .apply {
                show()
            }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleForceOpenExtra(intent)
        handleArticleLink(intent)
    }

    fun handleForceOpenExtra(intent: Intent?) {
        if (intent == null) {
            return
        }
        val extras = intent.extras ?: return
        // A missing or empty extra means no forced destination. Otherwise the navigator routes it
        // on both routers with the whole intent.
        val destination = extras.getString("forceOpenViewController", "")
        if (destination?.isNotEmpty() == true) {
            navigationController.routeIntent(router, dialogRouter, destination, intent)
        }
    }

    fun handleArticleLink(intent: Intent?) {
        if (intent == null) {
            return
        }
        val data = intent.data ?: return
        val articleId = data.getQueryParameter("article_id")
        // An article link starts a background load and clears the activity intent, so later
        // getIntent() calls no longer see it. The configuration load below runs whether or not an
        // article id is present.
        if (articleId != null) {
            disposables.add(loadArticleItems(articleId).subscribe())
            setIntent(null)
        }
        // Loads configuration from the same URI. Results go to MainStartupHandler on the main
        // thread, and errors go to RxJava's plugin error handler.
        val appConfigAlt = AppComponent.getInstance().appConfigurationProvider.get()
        appConfigAlt
            .loadFromUri(data)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                MainStartupHandler(this, 0),
                Functions.ERROR_CONSUMER
            ).run {
                disposables.add(this)
            }
    }

    /**
     * The router that screens opened over the splash go on: the dialog router once it exists,
     * else the main one; null before onCreate.
     */
    fun currentRouter(): Router? = findDialogRouter() ?: findRouter()
    /** The main router (the screens under the dialogs); null before onCreate. */ fun getMainRouter(): Router? = findRouter()

    /** Leaves the splash for the home screen. */
    fun navigateHome() {
        viewModel.markSplashPassed()
    }

    fun pushRootIfEmpty() {
        // Only an empty main router gets the home screen, so repeated calls don't stack it.
        if (!router.hasRootController()) {
            navigationController.openHome(router)
        }
    }

    override fun onBackPressed() {
        // When a splash controller is the topmost dialog entry, back goes straight to the default
        // handling.
        if (isDialogOnTop) {
            super.onBackPressed()
        } else {
            var handled = false
            // The dialog router only receives back when it holds more than its root. For example,
            // with one entry it is skipped and the main router is asked.
            if ((findDialogRouter()?.backstackSize ?: 0) > 1) {
                handled = findDialogRouter()?.handleBack() == true
            }
            if (!handled) {
                // A missing main router counts as handled, so nothing closes. Default back runs
                // only when both routers decline.
                handled = findRouter()?.handleBack() ?: true
                if (!handled) {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        appUpdate?.apply {
            // A failed update flow is only logged. The result still goes through the rest of this
            // method.
            if (requestCode == this.requestCode && resultCode != Activity.RESULT_OK) {
                Log.e("ERROR", "Application update flow failed with result code: $resultCode")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)

        // The result is forwarded to one controller: the top of the dialog stack if that stack
        // holds more than its root, else the top of the main stack, else none.
        val activeController = when {
            dialogRouter.backstackSize > 1 -> dialogRouter.backstack[dialogRouter.backstackSize - 1].controller as BaseController?
            router.backstackSize > 0 -> router.backstack[router.backstackSize - 1].controller as BaseController
            else -> null
        }
        activeController?.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Result code 2 is handled like RESULT_OK. Any other authorization result does nothing
            // here.
            REQUEST_AUTHORIZATION -> when(resultCode) {
                Activity.RESULT_OK -> viewModel.loadPrimaryService()
                2 -> viewModel.loadPrimaryService()
            }
            REQUEST_GDPR -> handleGdprResult(resultCode)
            REQUEST_DESTINATION -> handleDestinationResult(resultCode, data)
            // In the onboarding experiment, the login state moves to Loading or Closed unless it
            // is already Closed, then PostLoginTask runs. Outside the experiment, the splash is
            // simply passed.
            REQUEST_LOGIN -> if (resultCode != Activity.RESULT_CANCELED) {
                viewModel.run {
                    if (userSettings.isOnboardingExperiment()) {
                        val state = if (isLoadingRequired()) LoadingState.Loading else LoadingState.Closed
                        if (loginState.value != LoadingState.Closed) {
                            loginState.value = state
                        }
                        runAsync(PostLoginTask(this))
                    } else {
                        markSplashPassed()
                    }
                }
            }
            REQUEST_ONBOARDING -> viewModel.markSplashPassed()
        }
    }

    /**
     * Returns false and does nothing for a cancelled result, and true otherwise. onActivityResult2
     * reports that value as handled or not.
     */
    private fun handleDestinationResult(resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_CANCELED) {
            return false
        }
        val destinationPage = data?.getStringExtra("DESTINATION_SCREEN_KEY")
        val doAfterLogin = resultCode == 2
        // Every non-cancelled result finishes AppStatus.instance. The flag is true only for result
        // code 2.
        AppStatus.instance!!.finish(doAfterLogin)
        when (destinationPage) {
            "DESTINATION_SCREEN_SIGN_UP" -> {
                // Sign-up marks the splash passed first, then posts SignUp with the inverse of
                // mandatoryAuthorization. Any other or missing destination only passes the splash.
                viewModel.run {
                    markSplashPassed()
                    navigationEvents.value =
                        SplashEvent.SignUp(!appConfiguration.oemBuildParams.mandatoryAuthorization)
                }
            }
            else -> {
                viewModel.markSplashPassed()
            }
        }
        return true
    }

    override fun findDialogRouter(): Router? {
        // Null until onCreate attaches the dialog router, so code that may run earlier calls this
        // instead of reading the field.
        return if (::dialogRouter.isInitialized) dialogRouter else null
    }

    val isDialogOnTop: Boolean
        get() = if ((findDialogRouter()?.backstackSize ?: 0) > 0) {
            val position = findDialogIndex()
            position == (findDialogRouter()?.backstackSize ?: 0) - 1
        } else {
            false
        }

    val topDialog: BaseController?
        get(){
            // Returns the splash controller wherever it sits in the dialog stack, not the stack's
            // last entry. Returns null when there is no splash or it isn't a BaseController.
            val dialogIndex = findDialogIndex()
            return if (dialogIndex != -1) {
                val routerTransaction = dialogRouter.backstack[dialogIndex]
                if (routerTransaction.controller is BaseController) {
                    routerTransaction.controller as BaseController
                }else null
            }else null
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Every BaseController in both backstacks is told, not only the visible ones.
        dispatchConfigurationChanged(router, newConfig)
        dispatchConfigurationChanged(dialogRouter, newConfig)
    }

    private fun dispatchConfigurationChanged(
        routerT: Router,
        newConfig: Configuration
    ) {
        routerT.backstack.forEach { transaction ->
            val controller = transaction.controller
            if (controller is BaseController) {
                controller.onConfigurationChanged(newConfig)
            }
        }
    }

    /** The main router, for screens that open others on top of themselves. */
    fun routerHost(): Router = router

    override fun findRouter(): Router? {
        return if (::router.isInitialized) router else null
    }

    // Position of the splash controller in the dialog backstack, or -1 if there is none.
    private fun findDialogIndex(): Int {
        val size = dialogRouter.backstackSize
        if (size > 0) {
            var i = 0
            do {
                // i is advanced before the type check, so i - 1 is the matching entry. The first
                // splash or logo splash from the bottom of the stack wins.
                when(dialogRouter.backstack[i++].controller) {
                    is SplashController -> return i - 1
                    is SplashLogoController -> return i - 1
                }
            } while (i < size)
            return -1
        }
        return -1
    }

    override fun onSubscribe() {
        viewModel.run {
            // Checks run in order: a mandatory-authorization build without an active service goes
            // to sign-up, then a pending onboarding goes home, otherwise the splash is passed. The
            // SignUp flag is always false here, being the inverse of a true
            // mandatoryAuthorization.
            if (appConfiguration.oemBuildParams.mandatoryAuthorization
                && !isServiceActive()) {
                viewModel.navigationEvents.value = SplashEvent.SignUp(!appConfiguration.oemBuildParams.mandatoryAuthorization)
                return
            }

            if (userSettings.isOnboardingExperiment()
                && userSettings.statePrefs.getBoolean("need_show_onboarding", false)) {
                viewModel.navigationEvents.value = SplashEvent.NavigateTo("DESTINATION_SCREEN_HOME")
                return
            }

            viewModel.markSplashPassed()
        }
    }

    override fun onTryForFreeClick() {
        viewModel.navigationEvents.value = SplashEvent.SignIn()
    }

    override fun onCancel() {
        viewModel.run {
            // GDPR is recorded as accepted before the next screen is chosen. The KTX edit applies
            // the change asynchronously.
            userSettings.statePrefs.edit { putBoolean("GdprAccepted", true) }
            if (shouldShowSplashLogin()) {
                viewModel.navigationEvents.value = SplashEvent.SignIn()
            } else {
                markSplashPassed()
            }
        }
    }

    override fun onMaybeLater() {
        viewModel.markSplashPassed()
    }

    override fun onActivityResult2(
        controller: BaseController?,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Returns whether the controller's result was handled. A cancelled OnboardingFragment
        // result and any unknown controller give false.
        return when(controller) {
            is GdprController -> {
                handleGdprResult(resultCode)
                true
            }
            is OnboardingFragment -> handleDestinationResult(resultCode, data)
            is FreeTrialExpiredController -> {
                viewModel.markSplashPassed()
                true
            }

            else -> false
        }
    }

    private fun handleGdprResult(resultCode: Int) {
        // A cancelled result finishes AppStatus.instance with true. The splash is passed either
        // way.
        if (resultCode == Activity.RESULT_CANCELED) {
            AppStatus.instance!!.finish(true)
        }
        viewModel.markSplashPassed()
    }

    override fun onOpenHome() {
        viewModel.navigationEvents.value = SplashEvent.NavigateTo("DESTINATION_SCREEN_HOME")
    }

    override fun onBack() = finish()

    override fun onDismiss() {
        viewModel.navigationEvents.value = SplashEvent.SignIn()
    }

    override fun handleDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Dialog results take the full activity-result path, including the forwarding to the
        // active controller.
        onActivityResult(requestCode, resultCode, data)
    }

    private fun loadArticleItems(articleId: String): Completable {
        // Builds a request against the current service. Every query parameter except the article
        // id is fixed, and socialProfileId carries the publisher channel from oemParams.
        val service = ServiceHolder.current()
        val params = hashMapOf("socialProfileId" to oemParams.publisherChannel)

        val request = RestRequest(service, "articles/GetItems")
        request.uriBuilder.appendQueryParameter("articles", articleId)
        request.uriBuilder.appendQueryParameter("pages", "")
        request.uriBuilder.appendQueryParameter("options", "1")
        request.uriBuilder.appendQueryParameter("comment", "LatestByAll")
        request.uriBuilder.appendQueryParameter("viewType", "bookmarks")
        for (key in params.keys) {
            request.addParam(key, params[key])
        }

        // Mapped on the computation scheduler, with success handled by MainStartupHandler on the
        // main thread. Errors are logged and then turned into completion, so the subscriber never
        // receives them.
        return request.get()
            .observeOn(Schedulers.computation())
            .map(ConfigMapper.mapper9)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(MainStartupHandler(this, 5))
            .doOnError(ActionDispatcher.LOG_OPEN_ARTICLE_ERROR)
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * Reads the settings component on each invoke rather than caching it.
     */
    object SettingsComponentProvider : Function0<Any?> {
        override fun invoke(): Any? = AppComponent4.getInstance().settingsComponent
    }

    companion object {
        const val NO_RESULT_CODE = 0
    }
}
