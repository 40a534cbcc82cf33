/*
 * Subscribes an RxJava Observable to a PresenterEventHandler built from the hub view model and an
 * int. The subscription is added to the given CompositeDisposable, so disposing that container
 * ends it.
 */
package app.publications4;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import app.search.PresenterEventHandler;
import app.search.PublicationsHubViewModel;

public final class PublicationsSubscriber {

    public static void subscribeItems(PublicationsHubViewModel viewModel, int serviceGuid, Observable<?> observable, CompositeDisposable disposables) {

        PresenterEventHandler handler = new PresenterEventHandler(viewModel, serviceGuid);
        disposables.add(observable.subscribe(handler));

    }

    /** subscribeItems under the name the hub controller binds its event streams by. */
    public static void bind(PublicationsHubViewModel viewModel, int kind, Observable<?> observable, CompositeDisposable disposables) {
        // The kind is passed through unchanged as the serviceGuid.
        subscribeItems(viewModel, kind, observable, disposables);
    }
}
