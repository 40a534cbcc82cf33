/*
 * One callback type plays three RxJava roles for BookCatalogController: a Predicate gating service
 * events, a Consumer that answers a passing event with a client-config fetch, and a BiConsumer
 * receiving loaded JSON or an error. Only the BiConsumer reads kind, and each client-config fetch
 * it starts uses kind 3, which lands in the default branch.
 */
package app.bookcatalog;

import com.google.gson.JsonElement;

import io.reactivex.internal.operators.single.SingleFromCallable;

import api.ImageUrlProvider;

import app.tasks.BackgroundTask;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.schedulers.Schedulers;

import app.events2.ServicePair;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public final class BookLoadCallback implements Predicate, Consumer, BiConsumer {
    public final int kind;
    public final BookCatalogController owner;

    @Override
    public void accept(Object obj) {
        BookCatalogController owner = this.owner;
        ServicePair servicePair = (ServicePair)obj;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The event payload is unused; any event reaching here starts a fresh fetch.
        ImageUrlProvider.getClientConfig().subscribe((BiConsumer) new BookLoadCallback(owner, 3));
    }

    @Override
    public boolean test(Object obj) {
        BookCatalogController owner = this.owner;
        ServicePair servicePair = (ServicePair)obj;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(servicePair, "it");
        // Example: a dirty service while loaded is false passes; once a load sets loaded, every
        // later event is dropped.
        return servicePair.first.dirty && !owner.loaded;
    }

    @Override
    public void accept(Object value, Object error) {
        switch (this.kind){
            // Marks the controller loaded, publishes the JSON and starts a BackgroundTask on the
            // IO scheduler with no result handling. A null value, as on error, does nothing, and
            // the throwable is ignored.
            default: {
                BookCatalogController books = this.owner;
                JsonElement jsonElement = (JsonElement)value;
                Throwable throwable = (Throwable)error;
                Intrinsics.checkNotNullParameter(books, "this$0");
                if (jsonElement != null) {
                    books.loaded = true;
                    books.jsonSubject.onNext(jsonElement);
                    BackgroundTask request = new BackgroundTask(books, jsonElement);
                    new SingleFromCallable<>(request).subscribeOn(Schedulers.io()).subscribe();
                }

                break;
            }
            // The RequestTask result only republishes the JSON and leaves loaded false, so a
            // service event can still trigger the client-config load.
            case 2: {
                BookCatalogController books = this.owner;
                JsonElement jsonElement = (JsonElement)value;
                Throwable throwable = (Throwable)error;
                Intrinsics.checkNotNullParameter(books, "this$0");
                if (jsonElement != null) {
                    books.jsonSubject.onNext(jsonElement);
                }

                break;
            }
        }
    }

    public BookLoadCallback(BookCatalogController controller, int kind) {
        this.kind = kind;
        this.owner = controller;
    }
}
