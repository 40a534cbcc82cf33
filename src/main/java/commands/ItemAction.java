package commands;

import android.view.View;

import app.ui.menu.MenuNavItem;
import callbacks.ClickCallback;

/**
 * A menu action bound to the article, issue and pages it acts on. Clicking the row runs
 * {@link #execute()}, whichever way the row reports clicks; the action can also be kept and run
 * again later (after login).
 */
public abstract class ItemAction implements ClickCallback, MenuNavItem.ItemActionListener {
    public final Object article;
    public final Object issue;
    /** The pages acted on; the page picker replaces them as the selection changes. */
    public Object pages;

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
