package events;

import app.article.event.ArticleChangedEvent;
import app.article.presenter.ArticlePresenter;

import io.reactivex.functions.Consumer;

import player.viewmodel.PlayerViewModel;

/**
 * Publishes the presenter's article changes to the player's view model (on the main thread, where
 * the presenter delivers them): the article now playing, with loading and error cleared.
 */
public final class ArticleEventHandler implements Consumer<ArticleChangedEvent> {
    public final PlayerViewModel model;
    public final ArticlePresenter presenter;

    public ArticleEventHandler(PlayerViewModel model, ArticlePresenter presenter) {
        this.model = model;
        this.presenter = presenter;
    }

    @Override
    public void accept(ArticleChangedEvent event) {
        // Only changes of the presenter the model still shows are published.
        if (model.presenter != presenter) {
            return;
        }
        model.isLoading.setValue(Boolean.FALSE);
        model.hasError.setValue(Boolean.FALSE);
        model.nowPlaying.setValue(event);
    }
}
