package app.navigation;

import java.util.List;

/**
 * Holds the navigation bar entries, each wrapping one navigation button.
 */
public final class NavigationBarState {
    public List<NavigationBarEntry> entries;

    public static final class NavigationBarEntry {
        public MenuContract.NavigationButton block;
    }
}
