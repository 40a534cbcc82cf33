package app.controller

import app.di.AppComponent4
import app.navigation.BaseNavigator
import app.navigation.MenuContract

/*
 * The navigation a screen reaches through the app's component. Kept out of BaseController, which
 * the screens outside the component's reach also extend.
 */

/** The app's navigator, which opens the other screens (the session's page controller). */
val BaseController.pageController: BaseNavigator
    get() = AppComponent4.getInstance().pageCache

/** The navigation bar's menu (marks the bar button of the screen shown). */
val BaseController.navController: MenuContract
    get() = AppComponent4.getInstance().settingsComponent
