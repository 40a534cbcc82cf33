package commands;

import callbacks.ClickCallback;

/**
 * A menu action bound to the article, issue and pages it acts on. Clicking the row runs
 * {@link #execute()}; the action can also be kept and run again later (after login).
 */
public abstract class ItemAction implements ClickCallback {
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
}
