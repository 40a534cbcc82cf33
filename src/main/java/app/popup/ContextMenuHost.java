package app.popup;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * A view or screen that shows context menus: it fills the given popup with its items, anchors
 * and shows it.
 */
public interface ContextMenuHost {
    void showMenu(ListPopupWindow popup);
}
