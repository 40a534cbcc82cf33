package app.menu;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.MenuIconAlias;
import com.evsanor.pressreader.android.publications.model.MenuItemType;

import java.util.HashMap;
import java.util.Map;

import app.controller.AboutController;
import app.navigation.MenuContract.NavigationButton;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * The local items a remotely configured navigation bar can show, keyed by MenuItemType name, and
 * the icons its items may name (by MenuIconAlias value). A type with no entry here has no local
 * item; BottomNavigation's not-null check rejects it.
 */
public final class NavigationMenu {
    public final AppNavigator navigation;
    public final Map<String, DefaultMenuItem> menuItems = new HashMap<>();
    public final Map<String, MenuIcon> icons = new HashMap<>();

    public NavigationMenu(AppNavigator navigation) {
        this.navigation = navigation;

        // The same actions as the fixed tabs (BottomTabClickListener), so a configured bar behaves
        // alike.
        add(MenuItemType.HOME, R.id.tab_home, NavigationButton.HOME, R.string.navigation_home,
                new MenuIcon(R.drawable.ic_home, R.drawable.ic_home_filled),
                (router, service, flag, url) -> {
                    navigation.openHome(router);
                    return Unit.INSTANCE;
                });
        add(MenuItemType.CATALOG, R.id.tab_local_store, NavigationButton.LOCAL_STORE, R.string.catalog_title,
                new MenuIcon(R.drawable.ic_search, R.drawable.ic_search),
                (router, service, flag, url) -> {
                    Class<?> localStoreClass = navigation.viewFactory.getLocalStoreClass();
                    if (localStoreClass != null) {
                        navigation.pushClassController(router, localStoreClass);
                    }
                    return Unit.INSTANCE;
                });
        add(MenuItemType.LIBRARY, R.id.tab_my_library, NavigationButton.MY_LIBRARY, R.string.navigation_my_library,
                new MenuIcon(R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled),
                (router, service, flag, url) -> {
                    navigation.onPageShown(router);
                    return Unit.INSTANCE;
                });
        add(MenuItemType.MORE, R.id.tab_more, NavigationButton.MORE, R.string.navigation_more,
                new MenuIcon(R.drawable.ic_more, R.drawable.ic_more),
                (router, service, flag, url) -> {
                    navigation.pushClassController(router, navigation.viewFactory.getMoreClass());
                    return Unit.INSTANCE;
                });
        add(MenuItemType.BOOKMARKS, R.id.tab_bookmarks, NavigationButton.BOOKMARKS, R.string.bookmarks,
                new MenuIcon(R.drawable.ic_bookmark, R.drawable.ic_bookmark_filled),
                (router, service, flag, url) -> {
                    navigation.openBookmarks(router);
                    return Unit.INSTANCE;
                });
        add(MenuItemType.HOTSPOT, R.id.tab_hotspot_map, NavigationButton.HOTSPOT_MAP, R.string.hotspots,
                new MenuIcon(R.drawable.ic_nav_hotspot, R.drawable.ic_nav_hotspot),
                (router, service, flag, url) -> {
                    navigation.openHotspotMap(router, null);
                    return Unit.INSTANCE;
                });
        add(MenuItemType.SUBSCRIPTIONS, R.id.tab_subscriptions, NavigationButton.ACCOUNTS, R.string.navigation_subscriptions,
                new MenuIcon(R.drawable.ic_nav_subscriptions, R.drawable.ic_nav_subscriptions),
                PushControllerAction.INSTANCE);
        add(MenuItemType.SEND_FEEDBACK, R.id.tab_feedback, NavigationButton.HELP_CENTER, R.string.more_send_us_feedback,
                new MenuIcon(R.drawable.ic_nav_feedback, R.drawable.ic_nav_feedback),
                FeedbackDialogAction.INSTANCE);
        add(MenuItemType.ABOUT, R.id.tab_about, NavigationButton.ABOUT, R.string.about,
                new MenuIcon(R.drawable.ic_settings_black_24dp, R.drawable.ic_settings_black_24dp),
                (router, service, flag, url) -> {
                    navigation.push(router, new AboutController(), "AboutController");
                    return Unit.INSTANCE;
                });

        icons.put(MenuIconAlias.HOME.getValue(), new MenuIcon(R.drawable.ic_home, R.drawable.ic_home_filled));
        icons.put(MenuIconAlias.CATALOG.getValue(), new MenuIcon(R.drawable.ic_search, R.drawable.ic_search));
        icons.put(MenuIconAlias.LIBRARY.getValue(), new MenuIcon(R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled));
        icons.put(MenuIconAlias.MORE.getValue(), new MenuIcon(R.drawable.ic_more, R.drawable.ic_more));
        icons.put(MenuIconAlias.SETTINGS.getValue(), new MenuIcon(R.drawable.ic_settings_black_24dp, R.drawable.ic_settings_black_24dp));
        icons.put(MenuIconAlias.SUBSCRIPTIONS.getValue(), new MenuIcon(R.drawable.ic_nav_subscriptions, R.drawable.ic_nav_subscriptions));
        icons.put(MenuIconAlias.SEND_FEEDBACK.getValue(), new MenuIcon(R.drawable.ic_nav_feedback, R.drawable.ic_nav_feedback));
        icons.put(MenuIconAlias.SPORTS.getValue(), new MenuIcon(R.drawable.ic_sports, R.drawable.ic_sports));
    }

    @SuppressWarnings("unchecked")
    private void add(MenuItemType type, int menuId, NavigationButton button, int titleRes, MenuIcon icon,
                     Function4<? super Router, ? super Service, ? super Boolean, ? super String, Unit> action) {
        menuItems.put(type.name(), new DefaultMenuItem(menuId, button, titleRes, icon, action));
    }

    /** The icons named by a menu item's icon name, or null when the name is unknown. */
    public MenuIcon getIcon(String name) {
        return icons.get(name);
    }
}
