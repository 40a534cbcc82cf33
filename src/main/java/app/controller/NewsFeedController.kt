/*
 * Hosts an article flow view for top news, bookmarks or a profile, together with a child router
 * whose root is a grid page. onCreateView reads the launching intent to choose the ViewMode, may
 * allocate a gift campaign, builds the ArticlesViewModel, and, when the mode matches the page
 * cache's preferred mode, loads history services and listens for ServicePair events once.
 * Lifecycle callbacks switch the flow view's loading state on and off. Back presses go to the
 * child router's stack first and then fall back to refreshing the flow. resetTopNews is the shared
 * reload path, used after the location permission result and after a home-screen result that
 * reports changes.
 */
package app.controller

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.ViewModelProvider
import app.actions2.ArticleRef
import app.actions2.SmartFlowView
import app.articles.ArticlesModelConsumer
import app.articles.ArticlesViewModel
import bus.EventBus
import app.context.isPermissionGranted
import app.context.shouldShowPermissionRationale
import app.deeplink.GiftSuccessConsumer
import app.di.AppComponent4
import app.di.ComponentHolder
import app.events2.ServicePair
import app.navigation.MenuContract
import app.publications.ui.StateObserver
import io.reactivex.android.schedulers.AndroidSchedulers as SchedulerProvider
import io.reactivex.disposables.Disposable
import app.share.DialogCallback
import api.GiftCampaigns
import com.bdfm.bdmag.android.R
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot

class NewsFeedController : BaseController {

    constructor() : this(null)

    constructor(args: Bundle?) : super(args)

    /**
     * The stored intent supplies the mode, profileId, articleId and bookmarkId in onCreateView,
     * and getInitialArg returns it.
     */
    constructor(intent: Intent) : this(null) {
        initialIntent = intent
    }

    /**
     * onActivityResult compares against this code, which openHomeScreen passes with its navigation
     * request.
     */
    val REQUEST_CODE = 20005

    var needsRefresh = true

    @JvmField
    var smartFlowView: SmartFlowView? = null

    @JvmField
    var progressBar: View? = null

    /** The flow view (Java callers' getter of the field). */
    fun getSmartFlowView(): SmartFlowView? = smartFlowView

    /** The loading indicator (Java callers' getter of the field). */
    fun getProgressBar(): View? = progressBar

    /** The start-screen prompt may still be shown from this screen; cleared once it has been shown. */
    @JvmField
    var askStartScreen = true

    /**
     * Must hold a value before onCreateView reaches the ViewModelProvider call; onCreateView
     * assigns it only when the component holder's instance is an AppComponent.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: ArticlesViewModel

    var childRouter: Router? = null

    /**
     * Keeps ServicePair events from being subscribed twice across view recreations; the same
     * disposable is also added to the view model's disposables.
     */
    private var servicePairSubscription: Disposable? = null

    var initialIntent: Intent? = null

    /**
     * Assigned in onCreateView and read in onAttach, so the view must be created before the
     * controller is attached.
     */
    lateinit var mode: ViewMode

    override fun getInitialArg(): Any? {
        return initialIntent
    }

    public override fun onAttach(view: View) {
        super.onAttach(view)

        // Bookmarks mode highlights the bookmarks button; every other mode highlights home.
        if (mode == ViewMode.Bookmarks) {
            navController.selectButton(this, MenuContract.NavigationButton.BOOKMARKS)
        } else {
            navController.selectButton(this, MenuContract.NavigationButton.HOME)
        }

        smartFlowView?.reset()
        smartFlowView?.setLoading(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val appComponent = app.di.ComponentHolder.instance as? app.di.AppComponent
        if (appComponent != null) {
            viewModelProvider = appComponent.viewModelFactory.get()
        }

        val view = inflater.inflate(R.layout.newsfeed, container, false)
        progressBar = view.findViewById(R.id.progress_bar)


        // Defaults to TopNews. A "mode" extra must exactly match a ViewMode constant name, so
        // "Bookmarks" gives ViewMode.Bookmarks, while an unknown name makes valueOf throw
        // IllegalArgumentException.
        mode = ViewMode.TopNews
        if (initialIntent != null && initialIntent!!.hasExtra("mode")) {
            mode = ViewMode.valueOf(initialIntent!!.getStringExtra("mode")!!)
        }

        val profileId = initialIntent?.getStringExtra("profileId")
        // A non-empty profileId overrides any "mode" extra. A gift is allocated only when the
        // hosting activity's own intent carries a campaignId; the result is observed on the main
        // thread, success goes to GiftSuccessConsumer and errors go to DialogCallback.
        if (!TextUtils.isEmpty(profileId)) {
            mode = ViewMode.Profile
            val activity = activity
            if (activity != null) {
                val campaignId = activity.intent?.getStringExtra("campaignId")
                if (!TextUtils.isEmpty(campaignId)) {
                    activity.intent?.getStringExtra("profileId")
                    val cid = activity.intent?.getStringExtra("cid")

                    GiftCampaigns.allocateGift(campaignId, cid)
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe(
                                    GiftSuccessConsumer.instance, DialogCallback(
                                    activity, 2
                            )
                            )
                }
            }
        }

        // The view model is scoped to this controller's store, while serviceChanges is observed
        // with the view lifecycle, so the observer ends when the view is destroyed.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(ArticlesViewModel::class.java)
        viewModel.serviceChanges.observe(viewLifecycleOwner, app.publications.ui.StateObserver(this))

        // Services are loaded only when the mode name equals the cache's preferred mode string.
        // Each history service is passed to loadService in the order returned.
        if (mode.name == AppComponent4.getInstance().pageCache.preferredMode()) {
            var service: com.evsanor.pressreader.android.core.Service
            for (serviceWithIndex in AppComponent4.getInstance().historyManager.allServices()) {
                service = serviceWithIndex
                viewModel.loadService(service)
            }
            // A null subscription yields null here, and null != false is true, so the first pass
            // subscribes; later passes resubscribe only after the previous subscription was
            // disposed.
            if (servicePairSubscription?.isDisposed != false) {
                val subscription = EventBus.instance.listen(ServicePair::class.java)
                        .subscribe(ArticlesModelConsumer(viewModel, 1))
                servicePairSubscription = subscription
                viewModel.disposables.add(subscription)
            }
        }

        val articleId = initialIntent?.getStringExtra("articleId")
        // This is an unchecked cast, so a webview of another type throws ClassCastException.
        smartFlowView = view.findViewById<View>(R.id.webview) as SmartFlowView

        if (smartFlowView is NativeSmartFlow) {
            (smartFlowView as NativeSmartFlow).isRootMode = false
        }

        smartFlowView?.setUp(mode,
                null,
                ArticleRef(articleId),
                viewLifecycleOwner,
                viewModel,
                router)
        smartFlowView?.setListener(NewsFeedListener(this, view))

        // A profileId opens the dialog, with bookmarkId possibly null. Profile mode that came from
        // the "mode" extra alone loads a null url instead.
        val profileId1 = initialIntent?.getStringExtra("profileId")
        if (!TextUtils.isEmpty(profileId1)) {
            val bookmarkId = initialIntent?.getStringExtra("bookmarkId")
            smartFlowView?.showDialog(profileId1, bookmarkId)
        } else if (mode == ViewMode.Profile) {
            smartFlowView?.loadUrl(null)
        }

        // The layout may lack this container. The GridPageController root is set only when the
        // child router has no root, so an existing back stack survives view recreation.
        val container1 = view.findViewById<ViewGroup>(R.id.child_viewcontroller_container)
        if (container1 != null) {
            val childRouter = getChildRouter(container1!!)
            if (!childRouter.hasRootController()) {
                val gridPageController = GridPageController()
                childRouter.setRoot(RouterTransaction.with(gridPageController))
            }
            this.childRouter = childRouter
        }

        return view
    }

    /**
     * Drops view references after the view is destroyed so that nothing keeps it alive.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        smartFlowView?.hideToolbar()
        smartFlowView = null
        progressBar = null
        childRouter = null
    }


    /**
     * The result of handleBack is ignored here.
     */
    override fun onNavigateUp() {
        super.onNavigateUp()
        handleBack()
    }

    /**
     * The child router handles back only when its stack holds more than one controller. Otherwise,
     * a loading flow or a native search query is refreshed and the back press is consumed.
     * Example: stack size 1 and loading true gives a refresh and true; stack size 2 with the child
     * handling it gives true and no refresh.
     */
    override fun handleBack(): Boolean {
        val childRouter = childRouter
        val handled = (childRouter?.backstackSize ?: 0) > 1 && childRouter?.handleBack() == true
        val searchQuered = (smartFlowView is NativeSmartFlow) && (smartFlowView as NativeSmartFlow).hasSearchQuery()
        val consumed = !handled && (smartFlowView?.isLoading == true || searchQuered)

        if (consumed) {
            smartFlowView?.refresh()

            return true
        }

        return handled
    }

    /**
     * Loading is set before super runs, the reverse of onActivityPaused.
     */
    override fun onActivityResumed(activity: Activity) {
        smartFlowView?.setLoading(true)

        super.onActivityResumed(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String?>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With no activity, the rationale check yields null, which also passes the != true test,
        // so the feed still resets.
        val context: Context = AppComponent4.getInstance().context
        // Reload once location is granted or can no longer be asked for
        if (isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || activity?.shouldShowPermissionRationale(
                        Manifest.permission.ACCESS_FINE_LOCATION) != true) {
            resetTopNews()
        }
    }

    /**
     * Pops the child router to its root and switches back to TopNews. A native flow reloads its
     * home feed, an HTML flow runs its JavaScript reset, and other flow types only get the mode
     * change and the pop.
     */
    fun resetTopNews() {
        childRouter?.popToRoot()
        mode = ViewMode.TopNews
        if (smartFlowView is NativeSmartFlow) {
            ((smartFlowView as NativeSmartFlow)).loadHomeFeed(null, true)
        } else if (smartFlowView is ArticleHtmlWebViewRoot) {
            ((smartFlowView as ArticleHtmlWebViewRoot)).articleController.runJavaScript("TextViewAPI.resetTopNews()")
        }
    }

    /**
     * MODE_KEY is added only for a non-null mode. The result returns through onActivityResult with
     * REQUEST_CODE.
     */
    fun openHomeScreen(mode: String?) {
        val navigationParams = Bundle()
        mode?.let {
            navigationParams.putString("MODE_KEY", mode)
        }
        navigationParams.putString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        pageController.navigateForResult(dialogRouter,
                navigationParams,
                REQUEST_CODE)
    }

    override fun onActivityPaused(activity: Activity) {
        smartFlowView?.setLoading(false)
        super.onActivityPaused(activity)
    }

    /**
     * The reset needs both a matching request code and RESULT_HAS_CHANGES set to true, yet the
     * flow view still receives every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (this.REQUEST_CODE == requestCode
                && data?.getBooleanExtra("RESULT_HAS_CHANGES", false) == true) {
            resetTopNews()
        }
        smartFlowView?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * animDuration is used as the end Y offset, not as a time, while the duration is fixed at 500
     * ms; for example, 200 slides the view 200 px down over half a second.
     */
    fun createHideAnimation(animDuration: Int,
                            hideView: View,
                            showView: View): TranslateAnimation {
        val anim = TranslateAnimation(0f, 0f, 0f, animDuration.toFloat())
        anim.interpolator = AccelerateInterpolator()
        anim.duration = 500L
        anim.setAnimationListener(SwapAnimationListener(hideView, showView))
        return anim
    }

    /**
     * Sets hideView to GONE when the animation starts and showView to GONE when it ends; repeats
     * do nothing.
     */
    class SwapAnimationListener(val hideView: View, val showView: View) :
            Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            hideView.visibility = View.GONE
        }

        override fun onAnimationEnd(animation: Animation) {
            showView.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }
}
