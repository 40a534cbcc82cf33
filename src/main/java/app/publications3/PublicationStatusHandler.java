package app.publications3;

import android.util.Pair;

import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import java.util.List;
import java.util.Objects;

import bus.EventBus;
import app.common.Result;
import app.di.AppComponent4;
import events.FeaturedPlaceholderEvent;
import dralalia.MirovikInfo;
import com.evsanor.pressreader.android.core.net.SearchService;

/**
 * kind 0 reacts to changes in the search service, kind 1 records a failure to load featured
 * publications, and any other kind stores the country of a loaded mirovik.
 */
public final class PublicationStatusHandler implements garsanor.AppSettings.ChangeListener, io.reactivex.functions.Consumer {

    public final int kind;
    public final FeaturedRepository owner;

    public PublicationStatusHandler(FeaturedRepository owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                Pair pair = (Pair) value;
                // A pair that equals the current value is ignored, so caches are cleared and
                // events posted only on a real change.
                if (!Objects.equals(pair, owner.hotSpotAdapter)) {
                    owner.hotSpotAdapter = (SearchService) pair.first;
                    owner.resetCaches();
                    EventBus.INSTANCE.publisher.post(new FeaturedPlaceholderEvent());

                    // The mirovik is fetched only for an active service; its result comes back
                    // through kind 2.
                    if (((SearchService) pair.first).isActive()) {
                        SearchService status = (SearchService) pair.first;
                        io.reactivex.disposables.CompositeDisposable subs = owner.subscriptions;
                        io.reactivex.Single single = AppComponent4.getInstance().getSyncManager().loadMirovik(owner.getService(), status.id)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        PublicationStatusHandler onSuccess = new PublicationStatusHandler(owner, 2);
                        io.reactivex.functions.Consumer onError = io.reactivex.internal.functions.Functions.ERROR_CONSUMER;
                        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
                        single.subscribe(observer);
                        subs.add(observer);
                    }
                }
                return;
            }
            case 1: {
                Throwable error = (Throwable) value;
                Result<List<FeaturedContent.FeaturedContentPublication>> state = owner.featuredPublications;
                String errorText = error.getMessage();
                owner.featuredPublications = state.failure(errorText == null ? "" : errorText, false, state.valueOrNull(), state.getSticky());
                return;
            }
            default: {
                MirovikInfo location = (MirovikInfo) value;
                String country;
                if (location == null) {
                    country = null;
                } else {
                    country = location.currentCountry;
                }
                // A missing location or country is stored as an empty string, never as null.
                owner.currentCountry = country != null ? country : "";
                EventBus.INSTANCE.publisher.post(new FeaturedPlaceholderEvent());
                return;
            }
        }
    }
}
