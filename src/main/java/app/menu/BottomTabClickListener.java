/*
 * Click handler shared by the fixed bottom tabs, where the action index given at construction
 * picks the screen: 0 opens home, 1 the local store, 2 the library page through onPageShown, and
 * any other value the More screen. Each case calls the AppNavigator held by the BottomNavigation,
 * using the router stored here.
 */
package app.menu;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.navigation.BaseNavigator;
import com.bluelinelabs.conductor.Router;

public final class BottomTabClickListener implements View.OnClickListener {
    public final int action;
    public final BottomNavigation navigation;
    public final Router controller;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                BottomNavigation bottomNavigation = this.navigation;
                Router router = this.controller;
                // A listener built with a null BottomNavigation fails here on its first click, not
                // at construction.
                Intrinsics.checkNotNullParameter(bottomNavigation, "this$0");
                bottomNavigation.navigation.openHome(router);
                return;
            }
            case 1: {
                BottomNavigation bottomNavigation = this.navigation;
                Router router = this.controller;
                Intrinsics.checkNotNullParameter(bottomNavigation, "this$0");
                BaseNavigator navigator = bottomNavigation.navigation;
                Class<?> localStoreClass = navigator.viewFactory.getLocalStoreClass();
                // When the screen factory gives no local store class, the click does nothing.
                if (localStoreClass != null) {
                    navigator.pushClassController(router, localStoreClass);
                    return;
                }
                return;
            }
            case 2: {
                BottomNavigation bottomNavigation = this.navigation;
                Router router = this.controller;
                Intrinsics.checkNotNullParameter(bottomNavigation, "this$0");
                bottomNavigation.navigation.onPageShown(router);
                return;
            }
            // Reached for index 3 and for any other value outside 0 to 2.
            default: {
                BottomNavigation bottomNavigation = this.navigation;
                Router router = this.controller;
                Intrinsics.checkNotNullParameter(bottomNavigation, "this$0");
                BaseNavigator navigator = bottomNavigation.navigation;
                navigator.pushClassController(router, navigator.viewFactory.getMoreClass());
                return;
            }
        }
    }

    public BottomTabClickListener(BottomNavigation bottomNavigation, Router controller, int i) {
        this.action = i;
        this.navigation = bottomNavigation;
        this.controller = controller;
    }
}
