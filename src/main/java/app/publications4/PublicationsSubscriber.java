package app.publications4;

import io.reactivex.disposables.CompositeDisposable;
import observable.ObservableKey;
import app.search.PresenterEventHandler;
import app.search.PublicationsHubViewModel;

public final class PublicationsSubscriber {

    /**
     * Subscribes a handler for the given service to the observable and adds it to disposables, so
     * it is disposed along with the rest of the group.
     */
    public static void subscribeItems(PublicationsHubViewModel viewModel, int serviceGuid, ObservableKey observable, CompositeDisposable disposables) {

        PresenterEventHandler handler = new PresenterEventHandler(viewModel, serviceGuid);
        disposables.add(observable.subscribe(handler));

    }

}
