/*
 * Builds the bottom navigation bar's tabs and decides whether the bar is enabled at all. When a
 * remote NavBarConfiguration exists, each of its items is matched by type name to a
 * DefaultMenuItem from NavigationMenu, which supplies the tab id, button and fallback title and
 * icons, and clicks go to a ClickDispatcher. Otherwise a fixed set of tabs is added, each gated by
 * SDK mode options or catalog availability, with BottomTabClickListener action indices 0 to 3
 * choosing the AppNavigator call. Tab labels come from the TabTitles instance returned as the
 * label provider.
 */
package app.menu;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import app.actions.ClickDispatcher;
import app.gift.campaign.CampaignClickListener;
import app.navigation.MenuContract;
import app.settings2.AppConfig;
import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.publications.model.MenuItem;
import com.evsanor.pressreader.android.publications.model.MenuItemType;
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration;

public class BottomNavigation extends MenuContract {
    public final AppConfig appConfig;
    public final AppNavigator navigation;
    /**
     * One TabTitles instance per BottomNavigation is returned by both getLabelProvider and
     * getTabState, so labels set through either reach the same object.
     */
    public final TabTitles tabState = new TabTitles();
    public final NavigationMenu tabConfigs;

    public BottomNavigation(AppConfig appConfiguration, AppNavigator navigation) {
        super();
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        this.appConfig = appConfiguration;
        this.navigation = navigation;
        // tabConfigs is built from the same AppNavigator that the fixed tabs' click listeners
        // call.
        this.tabConfigs = new NavigationMenu(navigation);
    }

    @Override // app.navigation.MenuContract
    public MenuContract.TabTitleProvider getLabelProvider() {
        return getTabState();
    }

    @Override // app.navigation.MenuContract
    public boolean isNavigationEnabled() {
        // Outside SDK mode the bar is enabled with no further check; in SDK mode at least one of
        // the six show flags must be set, so all six false disables it.
        if (!this.appConfig.appMode.isSdkMode) {
            return true;
        }
        AppConfig.SdkModeOptions sdkModeOptions = this.appConfig.sdkModeOptions;
        return sdkModeOptions.showExitButton || sdkModeOptions.showHomeFeedButton || sdkModeOptions.showCatalogButton || sdkModeOptions.showMyLibraryButton || sdkModeOptions.showSettingsButton || sdkModeOptions.showAccountsButton;
    }

    @Override // app.navigation.MenuContract
    public void populateTabs(Router router, Router legacyRouter, Context context, ViewGroup bottomNavigationView) {
        NavBarConfiguration.Companion companion = NavBarConfiguration.Companion;
        // The two tab sources exclude each other: once a configuration exists this branch returns,
        // so no fixed tabs are added even when the item list is null or empty.
        if (companion.isConfigExists()) {
            // Tabs come from the remote navigation bar configuration.
            Iterable navBarItems = companion.getNavBarItems();
            if (navBarItems != null) {
                for (MenuItem menuItemModel : (Iterable<MenuItem>) navBarItems) {
                    NavigationMenu navigationMenu = this.tabConfigs;
                    MenuItemType type = menuItemModel.getType();
                    Intrinsics.checkNotNull(type);
                    // Every configured item needs a type whose name is a key in menuItems; a
                    // missing type or an unknown name makes checkNotNull throw and stops the
                    // remaining tabs from being built.
                    DefaultMenuItem menuItem = navigationMenu.menuItems.get(type.name());
                    Intrinsics.checkNotNull(menuItem);
                    int menuId = menuItem.menuId;
                    MenuContract.NavigationButton navButtonName = menuItem.navButtonName;
                    String title = menuItemModel.getTitle();
                    Integer titleResId = null;
                    if (title != null) {
                        // The title is taken as a string resource name. getIdentifier returns 0
                        // when the name is not found, and then the default title is used.
                        int identifier = context.getResources().getIdentifier(title, "string", context.getPackageName());
                        if (identifier != 0) {
                            titleResId = Integer.valueOf(identifier);
                        }
                    }
                    // Example: a title of "navigation_more" that names a string resource uses that
                    // resource, while a title that names no resource, or no title at all, falls
                    // back to menuItem.titleRes.
                    int title_label = titleResId == null ? menuItem.titleRes : titleResId.intValue();
                    String icon = menuItemModel.getIcon();

                    Integer resId = null;
                    MenuIcon menuIcon;
                    // The icon name is looked up twice, here for the normal icon and below for the
                    // selected one; each falls back separately to the default item's iconRes
                    // values when the name is missing or getIcon returns null.
                    if (icon == null || (menuIcon = this.tabConfigs.getIcon(icon)) == null) {
                        menuIcon = null;
                    }
                    int resource = menuIcon == null ? menuItem.iconRes.icon : menuIcon.icon;
                    MenuIcon selectedIcon = null;
                    String icon2 = menuItemModel.getIcon();
                    if (icon2 != null) {
                        selectedIcon = this.tabConfigs.getIcon(icon2);
                    }
                    if (selectedIcon != null) {
                        resId = selectedIcon.iconSelected;
                    }
                    int selectedResource = resId == null ? menuItem.iconRes.iconSelected : resId.intValue();
                    // The ClickDispatcher gets the default item, the router and the configured
                    // model.
                    ClickDispatcher clickListener = new ClickDispatcher(menuItem, router, menuItemModel);
                    addTab(menuId, navButtonName, context, bottomNavigationView, title_label, resource, selectedResource, clickListener);
                }
            }
            return;
        }

        // Fixed tabs are passed to addTab in this order: exit, home, catalog, my library, more.
        AppConfig appConfig = this.appConfig;
        // The exit tab exists only in SDK mode with showExitButton, uses one drawable for both
        // states, and gets CampaignClickListener.TRACK_CLICK as its listener.
        if (appConfig.appMode.isSdkMode && appConfig.sdkModeOptions.showExitButton) {
            MenuContract.NavigationButton name = MenuContract.NavigationButton.EXIT;
            CampaignClickListener listener = CampaignClickListener.TRACK_CLICK;
            Intrinsics.checkNotNullParameter(name, "name");
            addTab(R.id.tab_exit, name, context, bottomNavigationView, R.string.sdk_exit_button_text, R.drawable.ic_m_sdk_exit, R.drawable.ic_m_sdk_exit, listener);
        }
        if (!this.appConfig.appMode.isSdkMode || this.appConfig.sdkModeOptions.showHomeFeedButton) {
            int name2 = R.id.tab_home;
            addTab(name2, MenuContract.NavigationButton.HOME, context, bottomNavigationView, R.string.navigation_home, R.drawable.ic_home, R.drawable.ic_home_filled, new BottomTabClickListener(this, router, 0));
        }
        // The catalog tab depends only on isCatalogAvailable, not on SDK mode or
        // showCatalogButton.
        if (this.appConfig.isCatalogAvailable()) {
            int name3 = R.id.tab_local_store;
            addTab(name3, MenuContract.NavigationButton.LOCAL_STORE, context, bottomNavigationView, R.string.catalog_title, R.drawable.ic_search, R.drawable.ic_search, new BottomTabClickListener(this, router, 1));
        }
        if (!this.appConfig.appMode.isSdkMode || this.appConfig.sdkModeOptions.showMyLibraryButton) {
            int name4 = R.id.tab_my_library;
            addTab(name4, MenuContract.NavigationButton.MY_LIBRARY, context, bottomNavigationView, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled, new BottomTabClickListener(this, router, 2));
        }
        // In SDK mode the More tab stays when either the settings flag or the accounts flag is
        // set.
        if (!this.appConfig.appMode.isSdkMode || this.appConfig.sdkModeOptions.showSettingsButton || this.appConfig.sdkModeOptions.showAccountsButton) {
            int name5 = R.id.tab_more;
            addTab(name5, MenuContract.NavigationButton.MORE, context, bottomNavigationView, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more, new BottomTabClickListener(this, router, 3));
        }
    }

    public TabTitles getTabState() {
        return this.tabState;
    }
}
