/*
 * Holds the state of a catalog screen in two LiveData fields: one for a single catalog item and
 * one for a list of collections. Both start as Result.Idle. init runs its body only while query is
 * null. It may look up the newspaper whose cid matches the query through the lazily fetched
 * catalog manager. It then either posts the caller's collections directly or falls back to
 * loadIssueDates, which loads them through loadIssues. Each subscription is kept in disposables,
 * and its results reach the LiveData through ResultConsumer, whose kind picks the target and the
 * success or error path.
 */
package app.catalog5;

import analytics.ConfigMapper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.CatalogApi;

import catalog.CatalogFilters;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.common.ResourceHelper;
import app.common.Result;

import app.catalog.db.NewspaperDao;

import app.di.AppComponent4;

import app.download.ResultPoster;

import app.gallery.ContactPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.resources.ScreenUtils;

import services.ServiceHolder;

import app.settings2.AppConfig;

import app.social.CollectionList;

public final class CatalogViewModel extends ViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public List<? extends Collection> collections;
    /**
     * Resolved on the first getValue through CatalogFactory and reused afterwards; init casts the
     * value to NewspaperDao.
     */
    public final Lazy catalogRequest = LazyKt.lazy(CatalogFactory.INSTANCE);
    public final MutableLiveData<Result<CatalogItem>> issuesLiveData = new MutableLiveData<>();
    public final MutableLiveData<Result<CollectionList>> issueListLiveData = new MutableLiveData<>();
    /**
     * Doubles as init's guard: once it is non-null, later init calls change nothing, so init("a",
     * …) followed by init("b", …) keeps "a". A null query leaves the guard open.
     */
    public String query;
    public final ResourceHelper resourcesManager;
    public String source;

    /**
     * Zero-argument Kotlin lambda behind catalogRequest; the shared INSTANCE returns the app
     * component's catalog manager each time it is invoked.
     */
    public static final class CatalogFactory extends Lambda implements Function0 {
        public static final CatalogFactory INSTANCE = new CatalogFactory();

        public CatalogFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return AppComponent4.getInstance().getCatalogManager();
        }
    }

    public CatalogViewModel(ResourceHelper resourcesManager) {
        Intrinsics.checkNotNullParameter(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
        // loadIssueDates only starts a load while issueListLiveData holds Idle, so this initial
        // value is what lets the first load begin.
        this.issueListLiveData.setValue(new Result.Idle());
        this.issuesLiveData.setValue(new Result.Idle());
    }

    /**
     * Builds a cold Single: no request runs until the caller subscribes.
     */
    public final Single<CollectionList> loadIssues(Service service, String str) {
        Single<CollectionList> single;
        boolean isEmpty = false;
        // A null string and "" both count as empty and take the temporary-collections branch.
        if (str == null || str.length() == 0) {
            isEmpty = true;
        }
        if (!isEmpty) {
            single = CatalogApi.getPublicationOwnerDetails(service, str);
        } else {
            // With no id, asks the event bus for temporary collections of the configured publisher
            // channel, passing 3600000L and true. The result is mapped through ContactPresenter
            // and then ConfigMapper into a CollectionList.
            single = AppComponent4.getInstance().eventBus.getTemporaryCollections(service, getSettings().publisherChannel, 3600000L, true).map(new ContactPresenter(this)).map(ConfigMapper.COLLECTION_LIST_MAPPER);
        }
        // The work runs on the io scheduler and results arrive on the main thread, where the
        // consumers post to LiveData.
        return single.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public final void init(String query, List<? extends Collection> collections, String source) {
        if (this.query == null) {
            this.query = query;
            this.collections = collections;
            this.source = source;
            // The newspaper lookup is skipped in single-title mode and when ScreenUtils.isValid
            // rejects the query.
            if (!isFreeAccess() && ScreenUtils.isValid(this.query)) {
                NewspaperFilter createAllFilter = CatalogFilters.createAllFilter();
                createAllFilter.cid = this.query;
                // A valueless result is posted through ResultPoster before the lookup is
                // subscribed.
                ResultPoster.postResult(null, false, 3, this.issuesLiveData);
                CompositeDisposable compositeDisposable = this.disposables;
                Single observeOn = ((NewspaperDao) this.catalogRequest.getValue()).observeNewspapers(createAllFilter).observeOn(AndroidSchedulers.mainThread());
                // Kind 2 takes the list of matches and kind 3 takes the error.
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ResultConsumer(this, 2), new ResultConsumer(this, 3));
                observeOn.subscribe(observer);
                compositeDisposable.add(observer);
            }
            // Only when both source and collections were supplied is the network skipped: the
            // given collections are wrapped, titled with source, and posted as Loading.
            if (this.source == null || this.collections == null) {
                loadIssueDates();
                return;
            }
            CollectionList collectionList = new CollectionList((java.util.Collection) this.collections);
            collectionList.title = this.source;
            this.issueListLiveData.postValue(new Result.Loading(collectionList, false));
        }
    }

    public final boolean isFreeAccess() {
        return AppComponent4.getInstance().getAppSettings().oemBuildParams.singleTitleMode;
    }

    /**
     * Does nothing when there is no current service or when issueListLiveData no longer holds
     * Idle; the second check stops repeated calls from starting a duplicate load.
     */
    public final void loadIssueDates() {
        Service current = ServiceHolder.current();
        if (current != null) {
            if (this.issueListLiveData.getValue() instanceof Result.Idle) {
                ResultPoster.postResult(null, false, 3, this.issueListLiveData);
                // Kind 0 posts the loaded list and kind 1 posts the error.
                this.disposables.add(loadIssues(current, this.query).subscribe(new ResultConsumer(this, 0), new ResultConsumer(this, 1)));
            }
        }
    }

    public final AppConfig.OemBuildParams getSettings() {
        return AppComponent4.getInstance().getAppSettings().oemBuildParams;
    }
}
