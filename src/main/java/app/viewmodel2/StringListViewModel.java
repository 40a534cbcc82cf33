/*
 * Holds the catalog titles for a list of channel ids as LiveData of Result states. loadUserData
 * builds an All-mode filter limited to those ids and the current service, queries the newspaper
 * DAO on an io thread, and posts the outcome on the main thread. Failure and in-progress states
 * keep the previous list where there is one. Subscriptions gather in one CompositeDisposable,
 * which is disposed when the view model is cleared.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.Collections;
import java.util.List;

import app.catalog.db.NewspaperDao;
import app.common.Result;
import app.publications3.ServiceResolver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import services.ServiceHolder;

public final class StringListViewModel extends ViewModel {
    public List<String> items;

    /** The channels (catalog titles) of the listed ids; a loaded list is a Result.Loading, as ScreenUtils.isLoaded reads it. */
    public final MutableLiveData<Result<List<CatalogItem>>> channels = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public LiveData<Result<List<CatalogItem>>> getChannels() {
        return channels;
    }

    /** Loads the catalog titles of channelIds from the current service's catalog; without a service it fails (retryable). */
    public void loadUserData(List<String> channelIds) {
        // The last value, or Idle on the first load, supplies the list that is carried into the
        // failure and in-progress states.
        Result<List<CatalogItem>> previous = channels.getValue() != null ? channels.getValue() : new Result.Idle<>();
        Service service = ServiceHolder.getCurrent();
        if (service == null) {
            // No query starts in this case, and the failure still carries the previous list.
            channels.setValue(new Result.Failure<>("", true, previous.valueOrNull(), false, 0));
            return;
        }
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.FilterMode.All);
        filter.setCidList(channelIds);
        filter.setServices(Collections.singletonList(service));
        // This is set before subscribing, so observers keep the previous list while the query
        // runs.
        channels.setValue(new Result.Success<>(previous.valueOrNull(), false));
        // A new lazy wrapper is built and read at once on each call, so ServiceResolver.INSTANCE
        // is invoked every time to get the DAO.
        disposables.add(((NewspaperDao) kotlin.LazyKt.lazy(ServiceResolver.INSTANCE).getValue()).getNewspapers(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> channels.setValue(new Result.Loading<>(list, false)),
                        error -> channels.setValue(new Result.Failure<>(String.valueOf(error.getMessage()), true, previous.valueOrNull(), false, 0))));
    }

    @Override
    public void onCleared() {
        // Disposes the pending subscriptions when the view model is cleared.
        disposables.dispose();
        super.onCleared();
    }
}
