/*
 * Click handler for one bottom tab. tabIndex chooses the action at click time, using the owner's
 * navigator against the router captured at construction. Index 0 pushes the local store class, 1
 * calls openHome, 2 calls onPageShown, and any other value pushes the more class. These indices
 * match the order in which TabNavigation.populateTabs creates the listeners.
 */
package app.menu;

import android.view.View;

import com.bluelinelabs.conductor.Router;

import app.navigation.BaseNavigator;

import kotlin.jvm.internal.Intrinsics;

public final class TabClickListener implements View.OnClickListener {
    public final int tabIndex;
    public final TabNavigation owner;
    public final Router controller;

    public TabClickListener(TabNavigation tab, Router controller, int tabIndex) {
        this.tabIndex = tabIndex;
        owner = tab;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (tabIndex) {
            case 0: {
                BottomNavigation tabbedNavigation = owner;
                Router controller1 = this.controller;

                Intrinsics.checkNotNullExpressionValue(tabbedNavigation, "this$0");
                BaseNavigator navigator = tabbedNavigation.navigation;
                // The store tab does nothing when the view factory offers no local store class.
                Class storeClass = navigator.viewFactory.getLocalStoreClass();
                if (storeClass != null) {
                    navigator.pushClassController(controller1, storeClass);
                    return;
                }
                return;
            }
            case 1: {
                BottomNavigation tabbedNavigation = owner;
                Router controller1 = this.controller;

                Intrinsics.checkNotNullExpressionValue(tabbedNavigation, "this$0");
                tabbedNavigation.navigation.openHome(controller1);
                return;
            }
            case 2: {
                BottomNavigation tabbedNavigation = owner;
                Router controller1 = this.controller;
                Intrinsics.checkNotNullExpressionValue(tabbedNavigation, "this$0");
                tabbedNavigation.navigation.onPageShown(controller1);
                return;
            }
            // Every index outside 0 to 2, not just 3, lands here and pushes the class from
            // getMoreClass.
            default: {
                BottomNavigation tabbedNavigation = owner;
                Router controller1 = this.controller;
                Intrinsics.checkNotNullExpressionValue(tabbedNavigation, "this$0");
                BaseNavigator navigator = tabbedNavigation.navigation;
                navigator.pushClassController(controller1, navigator.viewFactory.getMoreClass());
                return;
            }
        }
    }
}
