package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;

import api.CollectionRequests;
import app.common.Result;
import app.di.AppComponent4;
import services.ServiceHolder;
import app.social.CollectionList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * State of the collections screen: the collections of a profile (or the ones handed in by the
 * caller) and the publication the screen is opened for, whose masthead heads the list.
 */
public final class CollectionsViewModel extends ViewModel {
    public final MutableLiveData<Result<CollectionList>> collections = new MutableLiveData<>();
    public final MutableLiveData<Result<CatalogItem>> catalogItem = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public String cid = "";
    public String profileId;

    public CollectionsViewModel() {
        collections.setValue(new Result.Idle<>());
        catalogItem.setValue(new Result.Idle<>());
    }

    /**
     * Given collections are shown as they are; without them the profile's collections are
     * loaded. The publication is looked up when a cid is given.
     */
    public final void init(String cid, List<Collection> given, String profileId) {
        this.cid = cid;
        this.profileId = profileId;
        if (given != null) {
            CollectionList list = new CollectionList(given);
            list.profileId = profileId;
            collections.setValue(new Result.Success<>(list, false));
        } else {
            load();
        }
        if (!cid.isEmpty()) {
            disposables.add(AppComponent4.getInstance().getCatalogManager().observeNewspaper(cid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(item -> catalogItem.setValue(new Result.Success<>(item.value, false)),
                            error -> catalogItem.setValue(new Result.Failure<>(String.valueOf(error.getMessage()), true, null, false))));
        }
    }

    /** Loads the profile's collections; does nothing while a load is running. */
    public final void load() {
        if (collections.getValue() instanceof Result.Loading) {
            return;
        }
        Service service = ServiceHolder.get();
        // Without a named profile the list is the signed-in account's own collections.
        boolean own = service != null && profileId == null;
        if (own) {
            profileId = service.getUserId();
        }
        if (service == null || profileId == null) {
            collections.setValue(new Result.Failure<>("", true, null, false));
            return;
        }
        collections.setValue(new Result.Loading<>(new CollectionList(0, 0), false));
        disposables.add((own ? CollectionRequests.fetchUserCollections(service) : CollectionRequests.fetchCollectionsForUser(service, profileId, false))
                .map(json -> {
                    CollectionList list = CollectionList.parseCollections(json.getAsJsonArray(), true);
                    list.profileId = profileId;
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> collections.setValue(new Result.Success<>(list, false)),
                        error -> collections.setValue(new Result.Failure<>(String.valueOf(error.getMessage()), true, null, false))));
    }

    /** With no publication to head the list, the logo stands in for its masthead. */
    public final boolean isOemLogoVisible() {
        return cid == null || cid.isEmpty();
    }

    @Override
    public void onCleared() {
        disposables.clear();
    }
}
