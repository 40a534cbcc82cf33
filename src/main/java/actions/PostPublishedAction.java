package actions;

import app.controller.CreatePostController;
import app.reading.ArticlePresenter;
import io.reactivex.functions.Action;

/** Runs when a post is published: the post counts as saved, and the editor closes. */
public final class PostPublishedAction implements Action {
    public final ArticlePresenter presenter;

    public PostPublishedAction(ArticlePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.pageData != null) {
            presenter.pageData.saved = true;
        }
        CreatePostController controller = (CreatePostController) presenter.view;
        controller.dismissProgress();
        controller.finish();
    }
}
