/*
 * Error callback that prints each received Throwable's stack trace and does nothing else with it.
 */
package app.article.presenter;

import io.reactivex.functions.Consumer;

public class ErrorPrinter implements Consumer {
    public ErrorPrinter(ArticlePresenter articlePresenter) {
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        ((Throwable) obj).printStackTrace();
    }
}
