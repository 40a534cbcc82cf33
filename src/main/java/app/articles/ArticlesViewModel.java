/*
 * Holds the article pager's state as LiveData. attachRecycler binds a feed adapter, republishes
 * its feed's articles on every adapter change and subscribes to ServicePair bus events that update
 * currentService. loadService fetches a service's catalog flag and hands the result to
 * ActionCallback. All RxJava subscriptions live in one CompositeDisposable that onCleared clears,
 * along with disposing the adapter's subscriptions and releasing its feed. trackPageChange reports
 * each swipe together with the article before the new one.
 */
package app.articles;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;

import api.SubscriptionRequests;

import app.analytics.TrackerBroadcaster;
import app.account.navigation.ActionCallback;
import app.collections.BaseFlowAdapter;
import app.article2.Article;
import app.feed2.ArticleSetFeed;
import app.feed2.BaseFeed;
import app.events2.ServicePair;
import bus.EventBus;
import app.library.parser.AppCallbacks;

import app.ads.AdvertisementViewBuilder;

import java.util.List;

public final class ArticlesViewModel extends ViewModel {
    public final TrackerBroadcaster analyticsService;
    public final AdvertisementViewBuilder advertisementFramework;
    /**
     * The BaseFlowAdapter given to attachRecycler. It is null until then, and onCleared and
     * trackPageChange both check for that.
     */
    public BaseFlowAdapter recyclerView;
    /**
     * Holds the bus subscription from attachRecycler and every catalog-flag request made by
     * loadService.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;

    public final MutableLiveData<List<Article>> articles;
    public final LiveData<List<Article>> articlesLive;
    public final MutableLiveData<Service> currentService;
    public final LiveData<Service> currentServiceLive;
    public final MutableLiveData<Boolean> adVisible;
    public final LiveData<Boolean> adVisibleLive;
    public final MutableLiveData<Boolean> adLoaded;
    public final LiveData<Boolean> adLoadedLive;
    public final MutableLiveData<Service> serviceChanges;
    /** The service chosen after a failed catalog flag (serviceChanges, which the news feed observes). */
    public final MutableLiveData<Service> selectedService;
    /** The article the pager opens at; the articles view binds it when it is set. */
    public final MutableLiveData<Article> article = new MutableLiveData<>();
    /** State of the article's automatic translation, shown by the current article view's badge. */
    public final MutableLiveData<app.common.Result<Boolean>> translationBadge = new MutableLiveData<>();
    /** Distinct articles paged to, against the reading limit. */
    public final PageCounter pageCounter = new PageCounter();
    /** Set to true once paging reaches the counter's limit. */
    public final MutableLiveData<Boolean> limitReachedEvent = new MutableLiveData<>();

    /** The service the articles are read with (currentService as the articles view reads it). */
    public final LiveData<Service> getService() {
        return currentServiceLive;
    }

    /** The attached feed adapter, which loads further articles; null before attachRecycler. */
    public final BaseFlowAdapter getFeedLoader() {
        return recyclerView;
    }

    public ArticlesViewModel(TrackerBroadcaster analyticsService, AdvertisementViewBuilder advertisementFramework) {
        super();
        this.analyticsService = analyticsService;
        this.advertisementFramework = advertisementFramework;
        this.articles = new MutableLiveData<>();
        // Each ...Live field is the same object as its mutable counterpart, exposed as read-only
        // LiveData for observers.
        this.articlesLive = this.articles;
        this.currentService = new MutableLiveData<>();
        this.currentServiceLive = this.currentService;
        this.adVisible = new MutableLiveData<>();
        this.adVisibleLive = this.adVisible;
        this.adLoaded = new MutableLiveData<>();
        this.adLoadedLive = this.adLoaded;
        this.serviceChanges = new MutableLiveData<>();
        // selectedService and serviceChanges are one object, so a value set through either is seen
        // through both.
        this.selectedService = this.serviceChanges;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * A null adapter is ignored. Each call registers a further data observer and a further bus
     * subscription, on top of any from earlier calls.
     */
    public final void attachRecycler(BaseFlowAdapter adapter) {
        if(adapter != null) {
            this.recyclerView = adapter;
            MutableLiveData<List<Article>> articles = this.articles;
            BaseFeed feed = adapter.feed;
            // The list is published at once, before any adapter change, so observers see the
            // current feed's articles immediately. A null feed publishes null.
            articles.setValue(feed == null ? null : feed.getArticles());
            // Republish the feed's articles whenever the adapter data changes
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    MutableLiveData<List<Article>> target = ArticlesViewModel.this.articles;
                    BaseFeed current = adapter.feed;
                    target.setValue(current == null ? null : current.getArticles());
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    MutableLiveData<List<Article>> target = ArticlesViewModel.this.articles;
                    BaseFeed current = adapter.feed;
                    target.setValue(current == null ? null : current.getArticles());
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    // Calls the two-argument overload first, which already publishes, so this
                    // change publishes the list twice.
                    onItemRangeChanged(positionStart, itemCount);
                    MutableLiveData<List<Article>> target = ArticlesViewModel.this.articles;
                    BaseFeed current = adapter.feed;
                    target.setValue(current == null ? null : current.getArticles());
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    MutableLiveData<List<Article>> target = ArticlesViewModel.this.articles;
                    BaseFeed current = adapter.feed;
                    target.setValue(current == null ? null : current.getArticles());
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    MutableLiveData<List<Article>> target = ArticlesViewModel.this.articles;
                    BaseFeed current = adapter.feed;
                    target.setValue(current == null ? null : current.getArticles());
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    MutableLiveData<List<Article>> target = ArticlesViewModel.this.articles;
                    BaseFeed current = adapter.feed;
                    target.setValue(current == null ? null : current.getArticles());
                }
            });
            io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
            io.reactivex.Observable events = EventBus.instance.observe(ServicePair.class);
            AppCallbacks filter = AppCallbacks.ARTICLE_SERVICE_FILTER;
            // Service events are filtered, then delivered on the thread from io.reactivex.android.schedulers.AndroidSchedulers.mainThread() before the
            // consumer updates currentService.
            disposables.add(new io.reactivex.internal.operators.observable.ObservableFilter<>(events, filter).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ArticlesModelConsumer(this, 0)));
        }
    }

    public final void loadService(Service service) {
        // The flag result reaches ActionCallback on the main thread. Errors go to an empty
        // consumer, so a failed request triggers nothing here. The disposable stays in the
        // composite until onCleared.
        this.disposables.add(SubscriptionRequests.fetchCatalogFlag(service).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActionCallback(service, this), io.reactivex.internal.functions.Functions.emptyConsumer()));
    }

    @Override  // androidx.lifecycle.ViewModel
    public void onCleared() {
        // clear disposes every held subscription but leaves the composite usable, unlike dispose.
        this.disposables.clear();
        BaseFlowAdapter adapter = this.recyclerView;
        if(adapter != null) {
            // The view model takes over cleanup of the adapter it was given: it disposes that
            // adapter's subscriptions and releases its feed.
            adapter.disposables.dispose();
            // The feed may be null here, as the checks in attachRecycler allow.
            if(adapter.feed != null) {
                adapter.feed.release();
            }
        }
    }

    /**
     * previous is the article just before the given one in the published list. For [A, B, C] and C
     * it is B. For A, for an article not in the list (indexOf gives -1), or when there is no list,
     * it is null. The last argument is true only when the attached adapter's feed is an
     * ArticleSetFeed; with no adapter or feed, instanceof yields false.
     */
    public final void trackPageChange(String signature, String fid, Article article) {
        List<Article> list = this.articlesLive.getValue();
        Article previous;
        if(list == null) {
            previous = null;
        }
        else {
            int index = list.indexOf(article);
            if(index > 0) {
                // The list is read again, and if it is null by then, previous stays null.
                List<Article> current = this.articlesLive.getValue();
                if(current != null) {
                    index--;
                    previous = current.get(index);
                }
                else {
                    previous = null;
                }
            }
            else {
                previous = null;
            }
        }

        TrackerBroadcaster tracker = this.analyticsService;
        BaseFlowAdapter adapter = this.recyclerView;
        tracker.trackArticleSwipe(signature, fid, article, previous, (adapter != null ? adapter.feed : null) instanceof ArticleSetFeed);
    }
}
