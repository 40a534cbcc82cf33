/*
 * Forwards bitmaps from an Optional stream into the presenter's bitmaps subject, dropping empty
 * Optionals so the subject only receives non-null bitmaps.
 */
package app.article.presenter;

import android.graphics.Bitmap;

import app.common.Optional;

import io.reactivex.functions.Consumer;

public class BitmapConsumer implements Consumer {
    public final ArticlePresenter presenter;

    public BitmapConsumer(ArticlePresenter articlePresenter) {
        this.presenter = articlePresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        Object value = ((Optional) obj).value;
        if (value != null) {
            this.presenter.bitmaps.onNext((Bitmap) value);
        }
    }
}
