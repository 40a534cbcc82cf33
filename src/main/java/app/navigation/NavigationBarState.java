package app.navigation;

import java.util.List;

/**
 * Holds the navigation bar entries, each wrapping one navigation button.
 */
public final class NavigationBarState {
    public List<NavigationBarEntry> entries;

    /** The entries under the name the settings screen reads. */
    public List<NavigationBarEntry> getButtons() {
        return entries;
    }

    public static final class NavigationBarEntry {
        public MenuContract.NavigationButton block;

        public MenuContract.NavigationButton getButton() {
            return block;
        }
    }
}
