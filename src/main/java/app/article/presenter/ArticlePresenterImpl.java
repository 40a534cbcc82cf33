/*
 * Presents a single article. The constructor wraps the article in an ArticleInfo with the cached
 * key from ConfigHolder, if there is one, and queues a fixed load key. openCurrentArticle posts
 * that ArticleInfo through the base class's image-load and event path. Index queries answer 0 and
 * the navigation methods do nothing.
 */
package app.article.presenter;

import app.article2.Article;

import app.article.event.ArticleChangedEvent;
import app.article.event.ArticleCloseEvent;

import app.social.ConfigHolder;

import app.di.AppComponent4;

import issue.ArticleInfo;
import issue.ConstantKey;
import issue.IssueSection;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Locale;

public final class ArticlePresenterImpl extends ArticlePresenter {

    public final ArticleInfo info;

    public ArticlePresenterImpl(Article article) {

        // Throws at once if article is null, before any state is built.
        Intrinsics.checkNotNullParameter(article, "article");

        ConfigHolder configHolder = ConfigHolder.getHolder().getValue();
        // A missing holder gives a null key rather than a failure.
        info = new ArticleInfo(configHolder != null ? configHolder.cachedKey : null, article);

        // Pushed on a replaying subject, so subscribers that attach later still receive this key.
        loadRequests.onNext(new ConstantKey(1));
    }

    @Override
    public String getLanguageIso() {
        Article article = info.article;
        String language = article != null ? article.headline : null;
        if (language == null) {
            // Falls back to English's code, "en", when the article or its headline field is null.
            language = Locale.ENGLISH.getLanguage();
            Intrinsics.checkNotNullExpressionValue(language, "ENGLISH.language");
        }
        return language;
    }

    @Override
    public boolean hasSubscription() {
        return AppComponent4.getInstance().getRemoteConfig().isUseLocalTts();
    }

    @Override
    public void openCurrentArticle() {
        // Starts the image load for info and emits the event paired with the close marker.
        postEvent(new ArticleChangedEvent(info, ArticleCloseEvent.INSTANCE));
    }

    @Override
    public void onNextRequested(Boolean force) {

    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public List<ArticleInfo> getArticlesForPage(int index) {
       return null;
    }

    @Override
    public List<IssueSection> getSections() {
        return null;
    }

    @Override
    public void setSectionIndex(int index) {

    }

    @Override
    public void nextSection() {
    }

    @Override
    public void onTailReached() {
    }

    @Override
    public void saveState() {
    }

    @Override
    public void previousSection() {

    }

    @Override
    public void movePrevious() {

    }
}
