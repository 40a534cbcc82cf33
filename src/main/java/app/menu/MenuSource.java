package app.menu;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * The themed context a context menu is built in (the screen's context with the menu's theme).
 */
public class MenuSource extends ContextThemeWrapper {
    public MenuSource(Context base, int themeResId) {
        super(base, themeResId);
    }
}
