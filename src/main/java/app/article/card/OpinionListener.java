/*
 * Connects an opinion list's events to the card: when the list completes, the stored opinion is
 * bound again into the opinion view holder, and a selected opinion is passed on to the presenter's
 * onDataLoaded.
 */
package app.article.card;

import com.evsanor.pressreader.android.opinion.OpinionListBinder;

import app.feed.FlowBlockListener;
import opinion.Opinion;

public class OpinionListener implements OpinionListBinder.OpinionItemListener {

    public final FlowBlockListener presenter;
    public final opinion.OpinionViewHolder binder;
    public final Opinion opinion;

    public OpinionListener(OpinionViewHolder holder, FlowBlockListener presenter, opinion.OpinionViewHolder binder, Opinion opinion) {
        this.presenter = presenter;
        this.binder = binder;
        this.opinion = opinion;
    }

    @Override
    public void onCompleted() {
        binder.bind(opinion);
    }

    @Override
    public void onItemSelected(Opinion opinion) {
        // The parameter shadows the field, so the selected opinion is forwarded, not the stored
        // one.
        presenter.onDataLoaded(opinion);
    }
}
