/*
 * Holds the screen state for a collection view as three LiveData streams, each starting at
 * Result.Idle, and starts a publication-owner request against the current service. loadCollection
 * runs the catalog call on the io scheduler and delivers on the main thread. Success goes to an
 * EventDispatcher, and failure goes to a CollectionObserver with action 2, which writes the error
 * into messageLiveData. Every subscription is kept in disposables, which onCleared clears when the
 * view model is destroyed.
 */
package app.collection;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.Result;
import app.common.ResourceHelper;
import kotlin.LazyKt;
import app.di.AppComponent4;
import app.dispatch.EventDispatcher;
import app.download.ResultPoster;
import kotlin.Lazy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import services.ServiceHolder;
import app.social.CollectionList;

import api.CatalogApi;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

public final class CollectionViewModel extends ViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<Result<CatalogItem>> collectionsLiveData;
    public final MutableLiveData<Result<String>> messageLiveData;
    public final MutableLiveData<Result<CollectionList>> servicesLiveData;
    public final Lazy lazyResources;
    public final ResourceHelper resources;
    public Collection collection;
    public String query;

    public CollectionViewModel(ResourceHelper resourceHelper) {
        Intrinsics.checkNotNullParameter(resourceHelper, "resourcesManager");
        this.resources = resourceHelper;
        this.lazyResources = LazyKt.lazy(DefaultServiceSupplier.INSTANCE);
        this.collectionsLiveData = new MutableLiveData<>();
        this.messageLiveData = new MutableLiveData<>();
        this.servicesLiveData = new MutableLiveData<>();
        // Seeding Idle matters, because loadCollection only starts a request while messageLiveData
        // still holds Idle.
        this.collectionsLiveData.setValue(new Result.Idle<>());
        this.messageLiveData.setValue(new Result.Idle<>());
        this.servicesLiveData.setValue(new Result.Idle<>());
    }

    @Override
    public void onCleared() {
        this.disposables.clear();
    }

    public final boolean isAutoDownloadEnabled() {
        return AppComponent4.getInstance().getRemoteConfig().isIxnoTor();
    }

    public final void loadCollection() {
        // With no current service, the method does nothing.
        Service service = ServiceHolder.get();
        if (service != null) {
            MutableLiveData<Result<String>> messages = this.messageLiveData;
            // Any non-Idle value, such as a request already posted, blocks a second load.
            if (!(messages.getValue() instanceof Result.Idle)) {
                return;
            }
            ResultPoster.postResult(null, false, 3, messages);
            CompositeDisposable compositeDisposable = this.disposables;
            String str = this.query;
            // A null query is sent as an empty string.
            if (str == null) {
                str = "";
            }
            // Adding the subscription to disposables ties the request to this view model's
            // lifetime, so clearing in onCleared disposes it once the screen is gone.
            compositeDisposable.add(CatalogApi.getPublicationOwner(service, str).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(this, service), new CollectionObserver(this, 2)));
        }
    }
}
