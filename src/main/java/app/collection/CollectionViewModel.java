package app.collection;

import an.Intrinsics;

import androidx.lifecycle.q_2;
import androidx.lifecycle.y_2;

import app.common.Result;
import app.common.ResourceHelper;
import app.controller.FragmentHelper;
import app.di.AppComponent4;
import app.dispatch.EventDispatcher;
import app.download.ResultPoster;
import app.lazy.LazyHolder;
import app.rx.SchedulerProvider;
import services.ServiceHolder;
import app.social.CollectionList;

import api.CatalogApi;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import jm.Schedulers;

import pl.CompositeDisposable;

/**
 * Holds three result streams that all start as Idle; subscriptions live in disposables and are
 * cleared together.
 */
public final class CollectionViewModel extends y_2 {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final q_2<Result<CatalogItem>> collectionsLiveData;
    public final q_2<Result<String>> messageLiveData;
    public final q_2<Result<CollectionList>> servicesLiveData;
    public final LazyHolder lazyResources;
    public final ResourceHelper resources;
    public Collection collection;
    public String query;

    public CollectionViewModel(ResourceHelper resourceHelper) {
        Intrinsics.e(resourceHelper, "resourcesManager");
        this.resources = resourceHelper;
        this.lazyResources = FragmentHelper.lazy(DefaultServiceSupplier.INSTANCE);
        this.collectionsLiveData = new q_2<>();
        this.messageLiveData = new q_2<>();
        this.servicesLiveData = new q_2<>();
        // Seeding Idle matters: loadCollection only starts a request while messageLiveData is
        // still Idle.
        q_2<Result<CatalogItem>> collections = this.collectionsLiveData;
        collections.k(new Result.Idle<>());
        q_2<Result<String>> messages = this.messageLiveData;
        messages.k(new Result.Idle<>());
        q_2<Result<CollectionList>> services = this.servicesLiveData;
        services.k(new Result.Idle<>());
    }

    @Override // androidx.lifecycle.y_2
    public void d() {
        this.disposables.d();
    }

    public final boolean isAutoDownloadEnabled() {
        return AppComponent4.getInstance().getAppSettings().downloads.autoDownload;
    }

    /**
     * Does nothing without a current service. Runs at most once while messageLiveData holds
     * anything other than Idle, since the post below moves it off Idle before the request starts.
     */
    public final void loadCollection() {
        Service service = ServiceHolder.get();
        if (service != null) {
            q_2<Result<String>> messages = this.messageLiveData;
            if (!(messages.d() instanceof Result.Idle)) {
                return;
            }
            // Posted before subscribing so a second call made while the request is in flight sees
            // a non-Idle state and returns.
            ResultPoster.postResult$default(null, false, 3, messages);
            CompositeDisposable compositeDisposable = this.disposables;
            String str = this.query;
            // A null query is sent as an empty string.
            if (str == null) {
                str = "";
            }
            // Work runs on the background scheduler and results are delivered on the main thread;
            // failures go to messageLiveData through action 2.
            compositeDisposable.b(CatalogApi.getPublicationOwner(service, str).subscribeOn(Schedulers.c).observeOn(SchedulerProvider.mainThread()).subscribe(new EventDispatcher(this, service), new CollectionObserver(this, 2)));
        }
    }
}
