package app.catalog.db;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.di.AppComponent4;
import app.events2.PublicationFavoriteChanged;
import app.tasks.BackgroundTask;
import bus.EventBus;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Marks a publication as a favourite (or not) in the local catalog and tells listeners through
 * PublicationFavoriteChanged.
 */
public final class FavoriteToggleTask {
    public final NewspaperDao dao;

    public FavoriteToggleTask(int kind) {
        this.dao = AppComponent4.getInstance().getCatalogManager();
    }

    /**
     * Looks the publication up by cid (an unknown cid gives an item holding only that cid), then
     * stores the flag for the service and publishes the change.
     */
    public Completable setFavorite(final Service service, String cid, final boolean favorite) {
        return Single.fromCallable(new BackgroundTask(this, cid))
                .subscribeOn(Schedulers.computation())
                .doOnSuccess(item -> {
                    CatalogItem catalogItem = (CatalogItem) item;
                    dao.setFavorite(catalogItem.cid, service, favorite);
                    EventBus.instance.publish(new PublicationFavoriteChanged(catalogItem));
                })
                .ignoreElement();
    }

    /** setFavorite for a publication already at hand (a catalog item's favourite update). */
    public Completable updateFavorite(Service service, CatalogItem item, boolean favorite) {
        return setFavorite(service, item.cid, favorite);
    }

    /** Marks the title as a favourite of the service or not (setFavorite by its cid). */
    public Completable setFavorite(final Service service, CatalogItem item, final boolean favorite) {
        return setFavorite(service, item.cid, favorite);
    }
}
