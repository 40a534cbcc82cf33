/*
 * Click handler for one vote button that sends a fixed vote to VotePresenter.vote, passing the
 * article and disposables captured when the presenter wires its buttons.
 */
package app.reading2;

import android.view.View;

import app.article2.Article;

public final class VoteClickListener implements View.OnClickListener {
    public final Article article;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final int direction;
    public final VotePresenter presenter;

    public VoteClickListener(VotePresenter votePresenter, Article article, io.reactivex.disposables.CompositeDisposable disposables, int i) {
        this.direction = i;
        this.presenter = votePresenter;
        this.article = article;
        this.disposables = disposables;
    }

    @Override
    public final void onClick(View view) {
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
        Article votedArticle = this.article;
        VotePresenter votePresenter = this.presenter;
        // Direction code 0 sends +1; every other code, including the 1 the down button uses, sends
        // -1.
        switch (this.direction) {
            case 0:
                votePresenter.vote(votedArticle, 1, compositeDisposable);
                return;
            default:
                votePresenter.vote(votedArticle, -1, compositeDisposable);
                return;
        }
    }
}
