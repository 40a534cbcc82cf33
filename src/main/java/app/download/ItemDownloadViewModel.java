/*
 * Backs a download screen. It downloads one subscription record in the background and loads the
 * subscriptions for a chosen service, publishing results through live data. All background work is
 * added to one CompositeDisposable, which onCleared empties so that no callback outlives the view
 * model. fetchCatalog reads serviceId, which the caller sets beforehand.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import account.DownloadResultHandler;

import app.common.ErrorEvent;
import app.common.Result;
import app.common.ResourceHelper;
import app.di.AppComponent4;
import app.gallery.ViewActionTask;
import app.subscription.SubscriptionManager;

import app.callbacks.MultiplexedCallback;

import com.evsanor.pressreader.android.core.Service;

import model.SubscriptionRecord;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class ItemDownloadViewModel extends ViewModel
{
    public final MutableLiveData<Result<List<SubscriptionRecord>>> items;
    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<ErrorEvent> errors;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final ResourceHelper resourcesManager;
    /**
     * Selects the service for fetchCatalog; nothing in this class sets it.
     */
    public Long serviceId;
    
    public ItemDownloadViewModel(final ResourceHelper resourcesManager) {
        super();
        Intrinsics.checkNotNullParameter(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
        this.items = new MutableLiveData<Result<List<SubscriptionRecord>>>();
        this.loading = new MutableLiveData<Boolean>();
        this.errors = new MutableLiveData<ErrorEvent>();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }
    
    public final void downloadItem(final SubscriptionRecord item) {
        // Nothing here switches loading back off; the result handlers receive the view model and
        // the item instead.
        this.loading.setValue(true);
        final io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        final ViewActionTask viewActionTask = new ViewActionTask(item);
        // The work runs on io.reactivex.schedulers.Schedulers.io() and results are delivered through io.reactivex.android.schedulers.AndroidSchedulers.mainThread(); the subscription
        // is kept in disposables so it can be disposed with the view model.
        disposables.add(new io.reactivex.internal.operators.completable.CompletableFromAction(viewActionTask).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DownloadResultHandler(this, item), new MultiplexedCallback(this, item)));
    }
    
    public final void fetchCatalog() {
        final Service service = AppComponent4.getInstance().getHistoryManager().getService(this.serviceId);
        // An unknown service ends the call without posting anything to items.
        if (service == null) {
            return;
        }
        // Code 3 sets both bits in ResultPoster, so items receives a Success holding a null value
        // with its flag false.
        ResultPoster.postResult(null, false, 3, this.items);
        this.disposables.add(SubscriptionManager.observeSubscriptions().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MultiplexedCallback(service, this), new CatalogErrorConsumer(this)));
    }
    
    @Override
    protected void onCleared() {
        // clear() disposes every pending subscription but leaves the container usable.
        this.disposables.clear();
        super.onCleared();
    }
}
