package navigation

import android.view.ViewGroup
import app.di.AppComponent4
import com.bluelinelabs.conductor.Router

/**
 * The activity's side of the bottom navigation bar: fills the bar with the buttons of the app's
 * menu contract (AppComponent4.settingsComponent) once the activity's routers exist.
 */
class NavigationBarController {

    /**
     * Rebuilds the bar's buttons for the given routers; without a menu contract the bar stays
     * empty.
     */
    fun attach(router: Router, dialogRouter: Router, listener: NavigationListener, navigationBar: ViewGroup) {
        navigationBar.removeAllViews()
        val menu = AppComponent4.getInstance().settingsComponent ?: return
        menu.populateTabs(router, dialogRouter, navigationBar.context, navigationBar)
    }

    /** Whether the app's menu contract shows the bar at all. */
    fun isVisible(): Boolean = AppComponent4.getInstance().settingsComponent?.isNavigationEnabled == true
}
