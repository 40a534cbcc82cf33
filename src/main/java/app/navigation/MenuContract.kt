/*
 * Builds a navigation bar of NavigationBarButton views and keeps its highlighted button in step
 * with the screen being shown. addTab creates one button and appends it to a container, and
 * subclasses lay out the whole bar in populateTabs. setActiveButton finds the bar in the
 * controller's activity by R.id.navigation_bar, toggles every child's active state and records
 * selectedTab. show, select, selectButton, setSelectedButton and setSelectedItem all forward to
 * it. Buttons must already be in the view with that id before a selection has any effect.
 */
package app.navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.controller.BaseController
import app.dispatch.Logger
import com.bdfm.bdmag.android.R
import com.bluelinelabs.conductor.Router
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile

abstract class MenuContract {

    interface TabTitleProvider {
        fun getLabel(name: NavigationButton): String
    }

    /**
     * Each constant serves both as a button's category and as the block value matched against
     * tabConfig entries.
     */
    enum class NavigationButton {
        HOME,
        MY_LIBRARY,
        MORE,
        LOCAL_STORE,
        BOOKMARKS,
        BOOKMARKS_ANON,
        HOTSPOT_MAP,
        ACCOUNTS,
        ACCOUNTS_TABLET,
        WEBVIEW,
        SETTINGS,
        ABOUT,
        BLOG,
        HELP_CENTER,
        SIGNIN,
        EXIT
    }

    /**
     * The when has no else branch, so a new NavigationButton constant will not compile until it
     * gets a label here; BOOKMARKS and BOOKMARKS_ANON share "Bookmarks", and ACCOUNTS and
     * ACCOUNTS_TABLET share "Accounts".
     */
    class DefaultLabels : TabTitleProvider {

        override fun getLabel(name: NavigationButton): String {
            return when (name) {
                NavigationButton.HOME -> "For You"
                NavigationButton.MY_LIBRARY -> "Downloaded"
                NavigationButton.MORE -> "More"
                NavigationButton.LOCAL_STORE -> "Browse"
                NavigationButton.BOOKMARKS -> "Bookmarks"
                NavigationButton.BOOKMARKS_ANON -> "Bookmarks"
                NavigationButton.HOTSPOT_MAP -> "Hotspot Map"
                NavigationButton.ACCOUNTS,
                NavigationButton.ACCOUNTS_TABLET -> "Accounts"
                NavigationButton.SETTINGS -> "Settings"
                NavigationButton.WEBVIEW -> "WebView"
                NavigationButton.ABOUT -> "About"
                NavigationButton.BLOG -> "Blog"
                NavigationButton.HELP_CENTER -> "Help Center"
                NavigationButton.SIGNIN -> "Sign in"
                NavigationButton.EXIT -> "Exit"
            }
        }
    }

    val defaultLabels = DefaultLabels()
    /**
     * Subclasses can override this to replace the fixed English labels used by addTab.
     */
    open val labelProvider : TabTitleProvider
        get() = defaultLabels

    /**
     * When null, no button counts as reached through MORE, so only the exact category is
     * highlighted.
     */
    var tabConfig: NavigationBarState? = null
    /**
     * Set by setActiveButton to the category of the last active child in bar order; left unchanged
     * when no child becomes active.
     */
    var selectedTab: NavigationButton? = null

    /** The tab configuration under the name the settings screen reads. */
    val state: NavigationBarState?
        get() = tabConfig

    /** Marks buttonName active for controller; the name used by the settings, library and publication screens. */
    fun show(controller: BaseController, buttonName: NavigationButton) = setActiveButton(controller, buttonName)

    /**
     * Like show, this method and the next three are plain aliases of setActiveButton.
     */
    fun select(controller: BaseController, buttonName: NavigationButton) = setActiveButton(controller, buttonName)

    fun selectButton(controller: BaseController, buttonName: NavigationButton) = setActiveButton(controller, buttonName)

    fun setSelectedButton(controller: BaseController, buttonName: NavigationButton) = setActiveButton(controller, buttonName)

    fun setSelectedItem(controller: BaseController, buttonName: NavigationButton) = setActiveButton(controller, buttonName)

    abstract fun populateTabs(
        router: Router,
        mainRouter: Router,
        context: Context,
        navigationBar: ViewGroup
    )

    open val isNavigationEnabled: Boolean
        get() = true

    fun setActiveButton(
        controller: BaseController,
        buttonName: NavigationButton
    ) {
        // Only controllers whose router is the main router update the bar; a null router or any
        // other router returns without logging.
        if (controller
                .router == null
            || controller
                .router != controller
                .mainRouter
        ) return
        if (controller
                .activity == null
        ) {
            Logger.debug("setNavigationButtonActive", "View controller is not attached to activity")
            return
        }
        val navBar: ViewGroup? = controller
            .activity!!.findViewById(R.id.navigation_bar)
        if (navBar == null) {
            Logger.debug("setNavigationButtonActive", "Cannot find navigationBar")
            return
        }
        // A button listed in the tab config is reached through the MORE tab
        val isMore = tabConfig?.entries?.any { it.block == buttonName } == true
        val count = navBar.childCount
        if (count > 0) {
            for (i in 0 until count) {
                val view = navBar.getChildAt(i)
                // Every child of the bar must be a NavigationBarButton, because this cast throws
                // ClassCastException on any other view.
                val button = view as NavigationBarButton
                val category = button.category
                // Example: for SETTINGS with a tabConfig entry whose block is SETTINGS, isMore is
                // true, so the MORE button turns active, as does a SETTINGS button if the bar
                // holds one; every other button is set inactive.
                button.setActive(category == buttonName || isMore && category == NavigationButton.MORE)
                if (button.active) {
                    selectedTab = button.category
                }
            }
        }
    }

    fun addTab(
        orderIndex: Int,
        buttonName: NavigationButton,
        context: Context,
        container: ViewGroup,
        normalStateTextColor: Int,
        normalStateIcon: Int,
        activeStateIcon: Int,
        clickHandler: View.OnClickListener?
    ) {
        // Only ACCOUNTS_TABLET gets the profile button type; both types are built with null
        // attributes.
        val button: NavigationBarButton = if (buttonName == NavigationButton.ACCOUNTS_TABLET) {
            NavigationBarButtonProfile(
                context,
                null
            )
        } else {
            NavigationBarButton(
                context,
                null
            )
        }
        // The layout flag is true only for a vertical LinearLayout container; any other ViewGroup
        // passes false.
        button.configure(
            orderIndex, buttonName,
            normalStateTextColor,
            normalStateIcon,
            activeStateIcon,
            container is LinearLayout && container.orientation == LinearLayout.VERTICAL,
            clickHandler,
            labelProvider
        )
        container.addView(button)
    }
}
