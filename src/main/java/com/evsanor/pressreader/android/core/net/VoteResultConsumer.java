package com.evsanor.pressreader.android.core.net;

import app.article2.Article;
import app.pageset.VoteResultPayload;
import bus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * Takes the votes the server answered for an article (the reader's vote, likes, dislikes) and
 * tells every view showing that article, through the event bus.
 */
public final class VoteResultConsumer implements Consumer<int[]> {
    public final Article article;

    public VoteResultConsumer(Article article) {
        this.article = article;
    }

    @Override
    public void accept(int[] votes) {
        EventBus.instance.events.onNext(new VoteResultPayload(article.getFirstTitle(), votes));
    }
}
