/*
 * RxJava Consumer that reports the outcome of loading a post to the ArticlePresenter's view, with
 * behaviour chosen by kind. Kinds 0 and 1 take the value as a Post, store it on the presenter,
 * render it and dismiss the progress indicator. Any other kind takes the value as a Throwable,
 * prints its stack trace, dismisses progress and shows an alert with the error message. The view
 * is cast to CreatePostController in every branch, so the presenter's view must be that type.
 */
package app.reading;

import androidx.appcompat.app.AlertDialog;

import app.controller.CreatePostController;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;

import posts.Post;

import io.reactivex.functions.Consumer;

public final class PageLoadConsumer implements Consumer {
    /**
     * 0 and 1 both expect a Post; any other value expects a Throwable.
     */
    public final int kind;
    public final ArticlePresenter presenter;

    @Override
    public final void accept(final Object content) {
        switch (kind) {
            case 0: {
                ArticlePresenter presenter = this.presenter;
                // The loaded page is stored on the presenter before rendering, so later calls such
                // as updateDetails build on this same Post.
                Post pageData = presenter.pageData = (Post) content;
                ((CreatePostController) presenter.view).renderPost(pageData);
                ((CreatePostController) presenter.view).dismissProgress();
                return;
            }
            // Same steps as kind 0; the two kinds differ only in the number they are created with.
            case 1: {
                ArticlePresenter presenter = this.presenter;
                Post pageData = presenter.pageData = (Post) content;
                ((CreatePostController) presenter.view).renderPost(pageData);
                ((CreatePostController) presenter.view).dismissProgress();
                return;
            }
            default: {
                // load failed: hide the progress and show the error message
                ArticlePresenter presenter = this.presenter;
                // The cast throws if an error-kind consumer receives anything other than a
                // Throwable.
                Throwable error = (Throwable) content;
                error.printStackTrace();
                ((CreatePostController) presenter.view).dismissProgress();
                // Progress is dismissed before the dialog is built, so the indicator is already
                // gone when the error appears.
                ArticleView view = presenter.view;
                String message = error.getMessage();
                Controller controller = (CreatePostController) view;
                // The dialog is built on the controller's current activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
                builder.setTitle(R.string.error_dialog_title);
                builder.setMessage(message);
                builder.show();
                return;
            }
        }
    }

    /**
     * Takes the presenter first and the kind second, the reverse of the field declaration order.
     */
    public PageLoadConsumer(final ArticlePresenter presenter, final int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }
}
