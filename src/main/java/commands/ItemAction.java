package commands;

import android.view.View;

import app.ui.menu.MenuNavItem;
import callbacks.ClickCallback;

/**
 * What a menu row does with an article, its issue or page set and the pages picked: a click on the
 * row runs execute(), whichever way the row reports clicks.
 */
public abstract class ItemAction implements ClickCallback, MenuNavItem.ItemActionListener {
    public final Object article;
    public final Object issue;
    public final Object pages;

    public ItemAction(Object article, Object issue, Object pages) {
        this.article = article;
        this.issue = issue;
        this.pages = pages;
    }

    public abstract void execute();

    @Override
    public void onClick() {
        execute();
    }

    @Override
    public void onItemClick(View view, MenuNavItem item, int pos) {
        execute();
    }
}
