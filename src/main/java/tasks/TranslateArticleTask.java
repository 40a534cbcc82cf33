package tasks;

import app.article2.Article;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;

import resources.TranslationLanguages;

/**
 * Opens the article in the flow's native reader, translated into the chosen language; run when
 * the auto-translate offer is closed.
 */
public final class TranslateArticleTask implements Runnable {
    public final NativeSmartFlow flow;
    public final Article article;
    public final TranslationLanguages.Language language;

    public TranslateArticleTask(NativeSmartFlow flow, Article article, TranslationLanguages.Language language) {
        this.flow = flow;
        this.article = article;
        this.language = language;
    }

    @Override
    public void run() {
        flow.openNativeReader(article, article.details, language, null);
    }
}
