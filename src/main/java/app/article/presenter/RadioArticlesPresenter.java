/*
 * Presents a flat, feed-backed list of articles for radio playback with a single cursor, index,
 * into articles. The constructor loads the starting list through RequestTask and
 * ArticleListConsumer mode 0. moveNext and movePrevious move the cursor, post an
 * ArticleChangedEvent, and when the cursor gets within two items of either end load another page
 * from the provider, mapped by ArticleFlowMapper and merged by ArticleListConsumer. Section-based
 * methods do nothing or return null or 0 here.
 */
package app.article.presenter;

import kotlin.jvm.internal.Intrinsics;

import app.article.event.ArticleChangedEvent;
import app.article.event.ArticleCloseEvent;
import app.article.event.ArticleLoadedEvent;
import app.article.event.ArticleSaveEvent;

import app.di.AppComponent4;

import app.dispatch2.RequestTask;

import app.feed2.AbstractHomeFeed;
import app.feed2.BaseFeed;

import app.items.ArticleItem;
import app.items.FeedItem;

import feed.HomeFeedMapper;

import issue.ArticleInfo;
import issue.IssueSection;

import kotlin.collections.CollectionsKt;

import app.library.parser.LibraryTask;

import io.reactivex.disposables.CompositeDisposable;

import results.ResultMapper;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class RadioArticlesPresenter extends ArticlePresenter {
    /**
     * Shared with ArticleListConsumer, which fills it, appends to it and prepends to it; index
     * must stay a valid position in it.
     */
    public final List<ArticleInfo> articles = new ArrayList<>();
    public final String feedId;
    /**
     * Position of the current article in articles; ArticleListConsumer sets it on the initial load
     * and shifts it when items are prepended.
     */
    public int index;
    public final String issueId;
    public final BaseFeed provider;

    public RadioArticlesPresenter(String issueId, BaseFeed provider, String feedId) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        this.issueId = issueId;
        this.provider = provider;
        this.feedId = feedId;
        ArticleListConsumer articleListConsumer = new ArticleListConsumer(this, 0);
        CompositeDisposable compositeDisposable = this.disposables;
        RequestTask requestTask = new RequestTask(this);
        // The initial list passes ResultMapper.radioArticleFilter before reaching
        // ArticleListConsumer mode 0; the subscription is held in disposables so disposing the
        // presenter cancels it.
        compositeDisposable.add(new io.reactivex.internal.operators.single.SingleFromCallable<>(requestTask).filter(ResultMapper.radioArticleFilter).subscribe(articleListConsumer, Functions.ON_ERROR_MISSING));
    }

    @Override // app.article.presenter.ArticlePresenter
    public List<ArticleInfo> getArticlesForPage(int sectionIndex) {
        return null;
    }

    @Override // app.article.presenter.ArticlePresenter
    public List<IssueSection> getSections() {
        return null;
    }

    @Override // app.article.presenter.ArticlePresenter
    public boolean hasSubscription() {
        // Depends only on the remote config's local TTS flag, unlike the issue presenter, which
        // also needs a library item.
        return AppComponent4.getInstance().getRemoteConfig().isUseLocalTts();
    }

    @Override // app.article.presenter.ArticlePresenter
    public void movePrevious() {
        int position = this.index;
        // At the first article there is nothing before it, so nothing happens and no event is
        // posted.
        if (position != 0) {
            List<ArticleInfo> list = this.articles;
            int previous = position - 1;
            this.index = previous;
            postEvent(new ArticleChangedEvent(list.get(previous), ArticleSaveEvent.INSTANCE));
            // Near the start of the list: prepend the feed's first page
            if (this.index <= 2) {
                BaseFeed baseFeed = this.provider;
                // Only home feeds can supply a first page; other providers just move the cursor.
                // The loaded page passes through HomeFeedMapper, LibraryTask and toArticles and is
                // prepended by ArticleListConsumer mode 2, which also shifts index.
                if (baseFeed instanceof AbstractHomeFeed) {
                    CompositeDisposable compositeDisposable = this.disposables;
                    AbstractHomeFeed abstractHomeFeed = (AbstractHomeFeed) baseFeed;
                    io.reactivex.Observable loadFirstPage = abstractHomeFeed.loadFirstPage();
                    HomeFeedMapper homeFeedMapper = new HomeFeedMapper(abstractHomeFeed);
                    Objects.requireNonNull(loadFirstPage);
                    io.reactivex.internal.operators.observable.ObservableMap mapped = new io.reactivex.internal.operators.observable.ObservableMap<>(loadFirstPage, homeFeedMapper);
                    LibraryTask feedPageMapper = new LibraryTask(abstractHomeFeed, false);
                    io.reactivex.internal.operators.observable.ObservableMap paged = new io.reactivex.internal.operators.observable.ObservableMap<>(mapped, feedPageMapper);
                    ArticleFlowMapper articleFlowMapper = new ArticleFlowMapper(this, 1);
                    compositeDisposable.add(new io.reactivex.internal.operators.observable.ObservableMap<>(paged, articleFlowMapper).subscribe(new ArticleListConsumer(this, 2), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                }
            }
        }
    }

    @Override // app.article.presenter.ArticlePresenter
    public void onNextRequested(Boolean force) {
        // Unboxes force, so a null Boolean throws.
        moveNext(force.booleanValue());
    }

    @Override // app.article.presenter.ArticlePresenter
    public void nextSection() {
    }

    @Override // app.article.presenter.ArticlePresenter
    public void previousSection() {
    }

    @Override // app.article.presenter.ArticlePresenter
    public void saveState() {
    }

    @Override // app.article.presenter.ArticlePresenter
    public void onTailReached() {
        moveNext(false);
    }

    @Override // app.article.presenter.ArticlePresenter
    public void openCurrentArticle() {
        postEvent(new ArticleChangedEvent(this.articles.get(this.index), ArticleCloseEvent.INSTANCE));
    }

    @Override // app.article.presenter.ArticlePresenter
    public void setSectionIndex(int sectionIndex) {
    }

    @Override // app.article.presenter.ArticlePresenter
    public int getCurrentIndex() {
        return this.index;
    }

    @Override // app.article.presenter.ArticlePresenter
    public String getLanguageIso() {
        // Always reports English, whatever the articles contain.
        return "en";
    }

    @Override // app.article.presenter.ArticlePresenter
    public int getIndex() {
        // The section index is fixed at 0; the position in the list is reported by
        // getCurrentIndex.
        return 0;
    }

    /**
     * Keeps only ArticleItem entries, in input order, and wraps each one's article with this
     * presenter's feedId. Example: [ArticleItem a, another item, ArticleItem b] gives two
     * ArticleInfo, for a and b.
     */
    public final List<ArticleInfo> toArticles(List<? extends FeedItem> list) {
        List filterIsInstance = CollectionsKt.filterIsInstance(list, ArticleItem.class);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(filterIsInstance, 10));
        Iterator it = filterIsInstance.iterator();
        while (it.hasNext()) {
            arrayList.add(new ArticleInfo(this.feedId, ((ArticleItem) it.next()).article));
        }
        return CollectionsKt.toList(arrayList);
    }

    public void moveNext(boolean force) {
        // Unless forced, the current article must pass the inherited theme handler's canOpen
        // check. The current item is read before any bounds check, so with force false the list
        // must not be empty.
        if (!force && !theme.canOpen(this.articles.get(this.index))) {
            return;
        }
        // At the last article nothing happens; only the page load below extends the list.
        if (this.index < this.articles.size() - 1) {
            List<ArticleInfo> list = this.articles;
            int next = this.index + 1;
            this.index = next;
            postEvent(new ArticleChangedEvent(list.get(next), ArticleLoadedEvent.INSTANCE));
            // Near the end of the list: append the next page
            if (this.index >= this.articles.size() - 2) {
                // Triggers once the cursor is at one of the last two positions, e.g. size 10 and
                // index moving from 7 to 8 (8 >= 8). The page is mapped by ArticleFlowMapper mode
                // 0 and appended by ArticleListConsumer mode 1.
                CompositeDisposable compositeDisposable = this.disposables;
                io.reactivex.Observable loadWithCallbacks = this.provider.loadWithCallbacks();
                ArticleFlowMapper articleFlowMapper = new ArticleFlowMapper(this, 0);
                compositeDisposable.add(new io.reactivex.internal.operators.observable.ObservableMap<>(loadWithCallbacks, articleFlowMapper).subscribe(new ArticleListConsumer(this, 1), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
            }
        }
    }
}
