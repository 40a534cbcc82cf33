/*
 * Defines a presenter for reading articles that keeps its state in replaying RxJava subjects and
 * leaves navigation and data access to subclasses. postEvent starts a background image load for an
 * article and delivers the result on the main thread. It then emits the event on articleRequests,
 * which subscribeArticles exposes on the main thread. Because the subjects replay, a subscriber
 * that attaches late still receives every event posted earlier. The config read in the constructor
 * is also what the image loader consults when the device has no network.
 */
package app.article.presenter;

import android.graphics.Bitmap;

import app.article.event.ArticleChangedEvent;



import app.di.AppComponent4;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import issue.ArticleInfo;
import issue.ReaderSource;
import issue.IssueSection;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.reading2.PageSelector;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;


import player.viewmodel.ArticleSelectionHandler;

import io.reactivex.subjects.ReplaySubject;

import java.util.List;

public abstract class ArticlePresenter {

    public ArticleSelectionHandler theme = AlwaysTrueFilter.ALWAYS;

    /**
     * Replays every item to each subscriber, including items pushed before it subscribed, such as
     * the key ArticlePresenterImpl pushes in its constructor.
     */
    public ReplaySubject<ReaderSource> loadRequests = ReplaySubject.create();
    public ReplaySubject<ArticleChangedEvent> articleRequests = ReplaySubject.create();

    public ReplaySubject<Bitmap> bitmaps = ReplaySubject.create();

    /**
     * Holds the observers of pending image loads; disposing it stops their results from being
     * delivered.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public PageSelector config;

    public abstract void nextSection();
    public abstract void onNextRequested(Boolean force);
    public abstract void movePrevious();
    public abstract void previousSection();
    public abstract void saveState();
    public abstract void onTailReached();
    public abstract void openCurrentArticle();

    public ArticlePresenter() {
        // Read once at construction; ImageLoadTask uses its selectBestItem and width when there is
        // no network connection.
        config = AppComponent4.getInstance().sharedPrefsProvider.get();
    }

    public void postEvent(ArticleChangedEvent article) {
        ArticleInfo request = article.article;

        // The callable runs on an io thread and its Optional result is handed to the main thread,
        // so the blocking load never runs on the UI thread.
        Single task = new io.reactivex.internal.operators.single.SingleFromCallable<>(new ImageLoadTask(ArticlePresenter.this, request))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new BitmapConsumer(ArticlePresenter.this),
                new ErrorPrinter(ArticlePresenter.this)
        );
        task.subscribe(observer);
        // Tracked so that a load still in progress can be disposed together with the presenter's
        // other work.
        disposables.add(observer);

        // Emitted right after the load starts, not after it ends, so listeners see the article
        // before its bitmap arrives.
        articleRequests.onNext(article);
    }

    public Disposable subscribeArticles(Consumer<ArticleChangedEvent> consumer) {

        // Errors go to RxJava's global error handler and completion does nothing; the caller owns
        // the returned Disposable and must dispose it to stop receiving events.
        return articleRequests.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer,
                        io.reactivex.internal.functions.Functions.ERROR_CONSUMER,
                        io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                        io.reactivex.internal.functions.Functions.emptyConsumer());
    }

    public abstract int getIndex();

    public abstract int getCurrentIndex();

    public abstract String getLanguageIso();

    public abstract List<ArticleInfo> getArticlesForPage(int index);

    public abstract List<IssueSection> getSections();

    public abstract void setSectionIndex(int index);

    public abstract boolean hasSubscription();

    /** The sections, as the account screens name them. */
    public final List<IssueSection> getArticles() {
        return getSections();
    }

    /** Selects a section, as the account screens name it. */
    public final void selectPosition(int index) {
        setSectionIndex(index);
    }

}
