package app.loaders;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.Collections;
import java.util.List;

import app.catalog.db.NewspaperDao;
import app.events2.CatalogListHolder;
import app.common.ResourceHelper;
import app.common.Result;
import app.publications3.FilterMapper;
import app.publications3.ServiceResolver;
import bus.EventBus;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Loads the publications feed of a service through the newspaper repository and publishes it:
 * feedState holds the feed (a loaded feed is a Result.Loading, as ScreenUtils.isLoaded reads it),
 * loadedFlags tells whether the loaded feed is empty.
 */
public final class PublicationsLoader {

    /** The feed's live state; addObserver watches it for as long as the loader lives. */
    public static final class FeedState extends MutableLiveData<Result<List<CatalogItem>>> {
        public void addObserver(Observer<? super Result<List<CatalogItem>>> observer) {
            observeForever(observer);
        }
    }

    public final ResourceHelper resources;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Lazy newspaperDao = LazyKt.lazy(ServiceResolver.INSTANCE);
    public final FeedState feedState = new FeedState();
    public final MutableLiveData<Result<Boolean>> loadedFlags = new MutableLiveData<>();
    public String key;
    public NewspaperFilter filter;

    public PublicationsLoader(ResourceHelper resources) {
        this.resources = resources;
    }

    /** Forgets the previous feed: keeps the new key and filter, and starts again from items (Idle without them). */
    public void reset(String key, NewspaperFilter filter, List<CatalogItem> items) {
        disposables.clear();
        this.key = key;
        this.filter = filter;
        Result<List<CatalogItem>> state = items != null ? new Result.Loading<>(items, false) : new Result.Idle<>();
        feedState.setValue(state);
        loadedFlags.setValue(state.withData(items != null && items.isEmpty()));
    }

    /**
     * Loads the feed of service (with filter, else the reset filter, else all its publications), and again each
     * time the service's catalog is saved: a new service's catalog is saved after its screens first ask for it.
     */
    public Observable<List<CatalogItem>> load(Service service, NewspaperFilter filter) {
        NewspaperFilter f = filter != null ? filter : this.filter;
        if (f == null) {
            f = new NewspaperFilter(NewspaperFilter.FilterMode.All);
        }
        if (f.services.isEmpty()) {
            f = f.clone();
            f.setServices(Collections.singletonList(service));
        }
        final NewspaperFilter query = f;
        Result<List<CatalogItem>> previous = feedState.getValue() != null ? feedState.getValue() : new Result.Idle<>();
        feedState.setValue(new Result.Success<>(previous.valueOrNull(), false));
        Single<List<CatalogItem>> request = ((NewspaperDao) newspaperDao.getValue()).getNewspapers(query)
                .map((io.reactivex.functions.Function<List<CatalogItem>, List<CatalogItem>>) new FilterMapper(query, 0));
        return EventBus.instance.listen(CatalogListHolder.class)
                .filter(saved -> service.equals(saved.catalog.service))
                .startWith(new CatalogListHolder(null, null))
                .concatMapSingle(saved -> request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(items -> {
                    List<CatalogItem> list = items;
                    feedState.setValue(new Result.Loading<>(list, false));
                    loadedFlags.setValue(new Result.Loading<>(list.isEmpty(), false));
                })
                .doOnError(error -> {
                    Result<List<CatalogItem>> state = feedState.getValue();
                    feedState.setValue(new Result.Failure<>(String.valueOf(error.getMessage()), true, state != null ? state.valueOrNull() : null, false, 0));
                });
    }
}
