package app.article.card;

import app.article2.Issue;
import app.feed.FlowBlockListener;
import app.pages.PageSetSummary;
import app.reading2.PageSelector;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Handles the page-set request of a PageSetViewHolder whose title is not in the catalog.
 * Kind 0 takes the result: the issue the page set belongs to (or the pending request for it, which
 * is then run with this guard again) and binds the pages under the issue's title. Kind 1 takes the
 * error and binds the pages under the page set's own name. Neither shows a logo.
 */
public final class ClickGuard implements Consumer<Object> {
    public final PageSetViewHolder holder;
    public final PageSetSummary summary;
    public final FlowBlockListener listener;
    public final PageSelector pageSelector;
    public final int kind;

    public ClickGuard(PageSetViewHolder holder, PageSetSummary summary, FlowBlockListener listener, PageSelector pageSelector, int kind) {
        this.holder = holder;
        this.summary = summary;
        this.listener = listener;
        this.pageSelector = pageSelector;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        if (kind == 0 && result instanceof Single) {
            holder.getDisposables().add(((Single<?>) result)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this, new ClickGuard(holder, summary, listener, pageSelector, 1)));
            return;
        }
        String source = summary.name;
        if (kind == 0 && result instanceof Issue && ((Issue) result).title != null) {
            source = ((Issue) result).title;
        }
        holder.bindPageSet(summary, source != null ? source : "", null, false, listener, pageSelector);
    }
}
