/*
 * Hosts a child router stack for the publications hub, routes filter picks onto it, and marks the
 * home or local-store navigation button. onCreateView gets the view model, builds or restores the
 * inner PublicationsHubViewController as the child router's root, and registers a listener on the
 * main router. onDestroyView removes that listener. Filter callbacks from the sections listener
 * push screens onto the child stack. Whenever a main-router change completes with this controller
 * as its destination, the listener pops search results off that stack.
 */
package app.publications4

import app.controller.pageController
import app.controller.navController
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bdfm.bdmag.android.R
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.controller.BaseController
import app.di.CatalogComponent
import app.di.AppComponent4
import app.publications2.FilterController as PublicationsSectionsAdapter
import app.di.DefaultFlags
import app.navigation.MenuContract
import services.ServiceHolder
import app.search.ServiceStatusViewModel

class LocalStoreHubController(bundle: Bundle?) : BaseController(bundle), PublicationsSectionsAdapter.Listener {

    /**
     * True when the IS_HOME argument is set or when the app settings are not in local store mode,
     * so outside local store mode this hub always acts as home.
     */
    val isHome = args.getBoolean(IS_HOME) || !AppComponent4.getInstance().getAppSettings().isLocalStoreMode()
    lateinit var viewModelProvider : ViewModelProvider.Factory
    lateinit var viewModel : ServiceStatusViewModel
    lateinit var stackRouter : Router
    lateinit var publicationsHubViewController : PublicationsHubViewController
    constructor() : this(null as Bundle?)
    constructor(intent: Intent?) : this(intent?.extras)
    companion object {
        const val IS_HOME = "IS_HOME"
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach, so the highlighted button is set again each time this controller
        // returns to the screen.
        if (isHome){
            navController.setSelectedButton(this, MenuContract.NavigationButton.HOME);
        }else {
            navController.setSelectedButton(this, MenuContract.NavigationButton.LOCAL_STORE);
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // The cast throws ClassCastException if the current holder is not a CatalogComponent.
        val component: CatalogComponent = DefaultFlags.DefaultHolder.current as CatalogComponent
        viewModelProvider = component.viewModelFactoryProvider.get()
        // Scoped to this controller's viewModelStore, not to the activity.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(ServiceStatusViewModel::class.java)
        viewModel.actionEvents.observe(this, NavigationEventObserver(this, 0))
        viewModel.isLoading.observe(this, NavigationEventObserver(this, 1))
        val view = inflater.inflate(R.layout.local_store_hub,container, false) as ViewGroup
        // Screens opened from openFilter and openSectionFilter are pushed onto this router, inside
        // controllers_container.
        stackRouter = getChildRouter(view.findViewById<ViewGroup>(R.id.controllers_container))
        stackRouter.addChangeListener(EmptyRouterChangeListener())
        // A restored child router already has its root, so the inner hub controller is only
        // created on first build; otherwise publicationsHubViewController is taken from the root.
        if (!stackRouter.hasRootController()) {
            // Writes the resolved isHome back into args before they go to the inner controller, so
            // it sees the same value even when it came from the settings.
            args.putBoolean(IS_HOME, isHome)
            publicationsHubViewController = PublicationsHubViewController(args).also {
                // RETAIN_DETACH keeps the inner hub's view while it is detached rather than
                // discarding it.
                it.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
            }
            stackRouter.setRoot(RouterTransaction.with(publicationsHubViewController))
        } else {
            (stackRouter.backstack.first().controller as? PublicationsHubViewController)?.let {
                publicationsHubViewController = it
            }
        }
        // mainRouter may be null, in which case no listener is added and the search-results
        // cleanup never runs. The matching removal is in onDestroyView.
        mainRouter?.addChangeListener(routerListener)
        // If a service is already current when the view is built, the view model is told about it
        // at once.
        ServiceHolder.current()?.let { service ->
            viewModel.onServiceAdded(service)
        }
        return view
    }
    override fun onDestroyView(view: View) {
        // Removed before the view is torn down so the listener does not outlive this view.
        mainRouter?.removeChangeListener(routerListener)
        super.onDestroyView(view)
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results to the inner hub, which is where the request originates;
        // a restored root is picked up in onCreateView.
        publicationsHubViewController.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    /**
     * A filter with a cid skips the child stack and opens that issue on the dialog router.
     * Otherwise the filter counts as populated when cidList or featuredByHotSpotCidList is
     * non-empty. With both empty, the flag is false and the fourth argument passed is true.
     */
    override fun openFilter(filter : NewspaperFilter, view: View){
        val cid = filter.cid
        if (cid != null) {
            pageController.pushIssueOnDate(dialogRouter, cid, null)
            return
        }
        val hasFilteredPublications : Boolean
        hasFilteredPublications = !filter.cidList.isEmpty() || !filter.featuredByHotSpotCidList.isEmpty()
        // Only a Book filter without a booksFilter goes to openBooks. A Book filter that has a
        // booksFilter takes the publications path.
        if (filter.type == CatalogItem.PublicationType.Book && filter.booksFilter == null){
            pageController.openBooks(stackRouter, filter)
        }else{
            pageController.openPublications(stackRouter, filter, hasFilteredPublications, !hasFilteredPublications)
        }
    }
    /**
     * Unlike openFilter, this counts a non-null cid as populated, ignores
     * featuredByHotSpotCidList, and always pushes onto the child stack.
     */
    override fun openSectionFilter(filter: NewspaperFilter, view: View) {
        val hasFilteredPublications : Boolean
        hasFilteredPublications = filter.cid != null || !filter.cidList.isEmpty()
        pageController.openFilteredContent(stackRouter, false, filter, !hasFilteredPublications)
    }
    /**
     * Declared after onCreateView, but Kotlin runs property initializers during construction, so
     * it already exists when onCreateView registers it.
     */
    val routerListener = object : ControllerChangeHandler.ControllerChangeListener {
        override fun onChangeStarted(
            to: Controller?,
            from: Controller?,
            isPush: Boolean,
            container: ViewGroup,
            handler: ControllerChangeHandler
        ) {
        }
        override fun onChangeCompleted(
            to: Controller?,
            from: Controller?,
            isPush: Boolean,
            container: ViewGroup,
            handler: ControllerChangeHandler
        ) {
            // Pops every search results controller still left on the stack
            if (to === this@LocalStoreHubController) {
                // num counts search results, but every loop pass pops the top entry, and num only
                // drops when that entry is a search result. Entries above the last search result
                // go too. With [hub, search, detail], num is 1: detail is popped first, then
                // search (num becomes 0), leaving [hub]. An exception from handleBack ends the
                // loop.
                var num = stackRouter.backstack.count { it.controller is SearchResultsController }
                while (num > 0){
                    if (stackRouter.backstack.last().controller is SearchResultsController)
                        num--
                    try { stackRouter.handleBack() } catch (error : Exception){ error.printStackTrace(); break}
                }
            }
        }
    }
}
