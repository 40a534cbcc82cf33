/*
 * Maps each navigation button to a fixed English label, so the labels do not follow the device
 * language. ACCOUNTS and ACCOUNTS_TABLET share one label, as do BOOKMARKS and BOOKMARKS_ANON. Any
 * constant missing from the switch falls to the default and throws NoWhenBranchMatchedException.
 */
package app.menu;

import app.navigation.MenuContract.NavigationButton;
import app.navigation.MenuContract.TabTitleProvider;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class TabTitles implements TabTitleProvider {

    @Override
    public String getLabel(NavigationButton name) {
        // A null button is rejected before the switch.
        Intrinsics.checkNotNullExpressionValue(name, "name");
        switch (name) {
            case LOCAL_STORE:
                return "Browse";
            case HOME:
                return "Home";
            case MY_LIBRARY:
                return "Downloaded";
            case MORE:
                return "More";
            case SETTINGS:
                return "Settings";
            case SIGNIN:
                return "Sign in";
            case ACCOUNTS:
            case ACCOUNTS_TABLET:
                return "Accounts";
            case BOOKMARKS:
            case BOOKMARKS_ANON:
                return "Bookmarks";
            case ABOUT:
                return "About";
            case HOTSPOT_MAP:
                return "Hotspot Map";
            case EXIT:
                return "Exit";
            case BLOG:
                return "Blog";
            case WEBVIEW:
                return "WebView";
            case HELP_CENTER:
                return "Help Center";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
