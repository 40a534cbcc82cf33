/*
 * Bottom navigation with four fixed tabs: local store, home, my library and more. Each tab is
 * added with its id, button, title resource, normal and selected icons and a TabClickListener. The
 * listener indices 0 to 3 given here must match the switch in TabClickListener, or a tap runs
 * another tab's action. Labels come from one TabTitles instance, which this class returns both as
 * the label provider and as the tab state.
 */
package app.menu;

import android.content.Context;
import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;

import app.navigation.MenuContract.NavigationButton;
import app.navigation.MenuContract.TabTitleProvider;
import app.settings2.AppConfig;

import kotlin.jvm.internal.Intrinsics;

public final class TabNavigation extends BottomNavigation {

    /**
     * One instance serves both getLabelProvider and getTabState, so both report the same labels.
     */
    public final TabTitles titleProvider = new TabTitles();

    public TabNavigation(AppConfig appConfiguration, AppNavigator navigation) {
        super(appConfiguration, navigation);
        Intrinsics.checkNotNullExpressionValue(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullExpressionValue(navigation, "navigation");
    }

    @Override
    public TabTitleProvider getLabelProvider() {
        return titleProvider;
    }

    @Override
    public void populateTabs(Router controller, Router node, Context context, ViewGroup tabLayout) {
        // Every listener captures controller, the router that its tab's navigation action is
        // applied to.
        NavigationButton name = NavigationButton.LOCAL_STORE;
        addTab(R.id.tab_local_store,
                name,
                context,
                tabLayout,
                R.string.catalog_title,
                R.drawable.ic_home,
                R.drawable.ic_home_filled,
                new TabClickListener(this, controller, 0));

        addTab(R.id.tab_home,
                NavigationButton.HOME,
                context,
                tabLayout, R.string.navigation_home,
                R.drawable.ic_outline_star_border_24,
                R.drawable.ic_baseline_star_24,
                new TabClickListener(this, controller, 1));

        addTab(R.id.tab_my_library,
                NavigationButton.MY_LIBRARY,
                context,
                tabLayout,
                R.string.navigation_my_library,
                R.drawable.ic_mylibrary,
                R.drawable.ic_mylibrary_filled,
                new TabClickListener(this, controller, 2));

        // The more tab passes the same drawable twice, so it looks the same selected or not.
        addTab(R.id.tab_more,
                NavigationButton.MORE,
                context,
                tabLayout,
                R.string.navigation_more,
                R.drawable.ic_more,
                R.drawable.ic_more,
                new TabClickListener(this, controller, 3));
    }

    @Override
    public TabTitles getTabState() {
        return titleProvider;
    }
}
