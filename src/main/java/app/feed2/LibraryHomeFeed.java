/*
 * Feeds the articles of one library issue, optionally translated. The first load, and any load
 * without a language, goes through RequestTask. Later loads with a language fetch the layout's
 * titles in chunks from v1/articles and zip the replies through LibraryFeedMapper mode 1. Either
 * way, the result passes through LibraryFeedMapper mode 0 to become the emitted list. With
 * auto-translate on at construction, needsRefresh makes a later load look up a language for the
 * issue's language code and reopen the feed.
 */
package app.feed2;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.RestRequest;

import analytics.ConfigMapper;
import api.ArticleApi;
import app.di.AppComponent4;
import app.di.AppComponent3;
import app.items.FeedItem;
import app.article2.IssueLayout;
import app.article2.Article;
import app.dispatch2.RequestTask;
import retry.RetryWithDelay;
import app.reading2.PageSelector;
import resources.TranslationLanguages;
import translationsettings.TranslationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class LibraryHomeFeed extends BaseFeed {

    public final MyLibraryItem libraryItem;
    public final IssueLayout layout;

    /**
     * Starts true; while it stays true, every load goes through RequestTask whatever the language.
     */
    public boolean firstLoad;

    public boolean exhausted;

    /**
     * Copied from the auto-translate setting at construction only.
     */
    public boolean needsRefresh;

    public PageSelector repository;

    /** Set while the shown articles must be loaded again (auto-translate: once, in the translation language). */
    public boolean reloadRequired;

    public LibraryHomeFeed(Service service, MyLibraryItem myLibraryItem) {
        super(service);
        libraryItem = myLibraryItem;
        layout = myLibraryItem.articles;
        repository = ((AppComponent3) AppComponent4.getInstance().component).preferences.get();
        firstLoad = true;
        needsRefresh = AppComponent4.getInstance().sessionStore.translationSettings.isAutoTranslate();
        reloadRequired = needsRefresh;
    }

    /** The issue this feed shows. */
    public MyLibraryItem getMyLibraryItem() {
        return libraryItem;
    }

    public final TranslationLanguages.Language libraryLanguage() {
        // displayName is used as the locale code; the Language carries that code and the locale's
        // display name in the default locale.
        Locale locale = new Locale(libraryItem.displayName);
        TranslationLanguages.Language userLanguage = new TranslationLanguages.Language(libraryItem.displayName, locale.getDisplayName(), null);
        return userLanguage;
    }

    public final TranslationLanguages.Language currentLanguage() {
        // Returns null when language is null or empty.
        if (TextUtils.isEmpty(this.language)) return null;
        Locale locale = new Locale(language);
        TranslationLanguages.Language userLanguage = new TranslationLanguages.Language(language, locale.getDisplayName(), null);
        return userLanguage;
    }

    /** The translation language in use, or null while the original text is shown. */
    public TranslationLanguages.Language getActiveLanguage() {
        return currentLanguage();
    }

    /** The issue's own language. */
    public TranslationLanguages.Language getCurrentLanguage() {
        return libraryLanguage();
    }

    /** The articles loaded so far. */
    public List<Article> getLoadedArticles() {
        return articles;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        io.reactivex.Single source;

        // A found language replaces language and clears exhausted, so a feed that had ended can
        // load again in that language. If none is found, the old language stays.
        if (!firstLoad && needsRefresh) {
            TranslationLanguages.Language language = AppComponent4.getInstance().sessionStore.translationSettings
                    .findLanguage(libraryLanguage().code, TranslationType.TEXT_VIEW);
            if (language != null) {
                this.language = language.code;
                exhausted = false;
            }
        }

        if (firstLoad || this.language == null) {
            source = new io.reactivex.internal.operators.single.SingleFromCallable<>(new RequestTask(this));
        } else {
            // Example: 85 titles give offsets 0, 40 and 80, so three requests, each retried by
            // RetryWithDelay(5, 2000).
            ArrayList articleRequests = new ArrayList<>();
            // articles are requested in pages of 40 titles
            for (int i = 0; i < layout.getTitles().size(); i = i + 40) {
                Service service = AppComponent4.getInstance().getHistoryManager().getService(layout.getLibraryItem().getServiceName());
                Collection<String> titles = layout.titlesPage(i);
                String lang = this.language;
                if (lang == null) lang = "";

                List<ArticleApi.ArticleKey> articlesToRequest = ArticleApi.pendingRequests;
                StringBuilder titleIds = new StringBuilder();
                // Ids are joined with a comma after each one, so titles a and b give "a,b,".
                for (String id : titles) {
                    titleIds.append(id).append(",");
                }

                RestRequest request = new RestRequest(service, "v1/articles");
                String pageKey = titleIds.toString();
                request.uriBuilder.appendQueryParameter("ids", pageKey == null ? "" : pageKey);
                request.uriBuilder.appendQueryParameter("articleFields", Integer.toString(1));
                request.uriBuilder.appendQueryParameter("lang", lang);
                // Each reply is mapped by ConfigMapper.mapper10 on the computation scheduler
                // before the retry wrapper. The zip emits only after every chunk succeeds.
                articleRequests.add(request.execute()
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .map(ConfigMapper.mapper10)
                        .retryWhen(new RetryWithDelay(5, 2000)));
            }

            source = new io.reactivex.internal.operators.single.SingleZipIterable<>(articleRequests, new LibraryFeedMapper(this, 1));
        }

        // Both branches end in LibraryFeedMapper mode 0, which receives either RequestTask's
        // result or the zipped value.
        io.reactivex.Observable<List<FeedItem>> combiner = new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(source, new LibraryFeedMapper(this, 0));

        return combiner;
    }

    @Override
    public boolean isExhausted() {
        return exhausted;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadArticleDetails(List<FeedItem> items) {
        // Items are passed on unchanged.
        return new io.reactivex.internal.operators.observable.ObservableJust(items);
    }

    @Override
    public void reset() {
        exhausted = false;
    }

    @Override
    public String getKey() {
        return "";
    }
}
