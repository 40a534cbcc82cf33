package extras;

import java.util.Collections;
import java.util.List;

import app.ui.menu.MenuNavItem;

/** Menu entries the home feed adds to those of the flow list: none in this build. */
public final class MenuExtras {
    public static final MenuExtras INSTANCE = new MenuExtras();
    public static final List<MenuNavItem> ITEMS = Collections.emptyList();

    private MenuExtras() {
    }
}
