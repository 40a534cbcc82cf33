package app.collections.ui2;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.io.IOException;

import app.article2.Article;
import app.dispatch.Logger;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView;

/**
 * Fills the copy panel with the article's title and text once its text view has been laid out;
 * it runs once and then leaves the view's layout listeners. The text is spannable, so the
 * panel's select-all can select it.
 */
public final class CopyArticleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CopyArticleView view;
    public final Article article;

    public CopyArticleLayoutListener(CopyArticleView view, Article article) {
        this.view = view;
        this.article = article;
    }

    @Override
    public void onGlobalLayout() {
        view.contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        StringBuilder text = new StringBuilder();
        String title = article.getTitleBlock() != null ? article.getTitleBlock().text : null;
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append("\n\n");
        }
        try {
            for (String line : article.getAllText()) {
                text.append(line).append("\n\n");
            }
        } catch (IOException e) {
            // The text could not be read from the issue: only the title is offered.
            Logger.warn("CopyArticleLayoutListener", "article text unavailable: " + e);
        }
        view.contentText.setText(text.toString().trim(), TextView.BufferType.SPANNABLE);
    }
}
