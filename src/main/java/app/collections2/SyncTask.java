/*
 * Runs after a CollectionLoader save completes, keyed by kind. Kind 0 follows a removal from all
 * collections, and any other kind follows saving chosen ids. Both kinds read and update the
 * loader's edition.
 */
package app.collections2;

import bus.EventBus;

import app.callback.ActionHandler;

import com.google.gson.JsonArray;

import app.di.AppComponent4;

import app.events2.CatalogRef;

import io.reactivex.functions.Action;

import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public final class SyncTask implements Action {
    public final int kind;
    public final CollectionLoader owner;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    CollectionLoader collectionLoader = owner;
                    // Clears the article's read ids locally by setting them from an empty array,
                    // then posts a CatalogRef for the article on the event bus.
                    collectionLoader.edition.setReadIdsFromJson(new JsonArray());
                    EventBus bus = EventBus.instance;
                    CatalogRef event = new CatalogRef(collectionLoader.edition);
                    bus.events.post(event);
                    return;
                }
            default:
                {
                    CollectionLoader collectionLoader = owner;
                    AppComponent4.getInstance().networkMonitor.record(collectionLoader.edition, "added");
                    // Records the article as "added", refetches its collections by first title and
                    // hands a successful result to ActionHandler. Both subscribe consumers are
                    // empty, so a failed fetch is dropped without notice.
                    Single collections = collectionLoader.cache.fetchArticleCollections(collectionLoader.service, collectionLoader.edition.getFirstTitle());
                    ActionHandler handler = new ActionHandler(collectionLoader);
                    new SingleDoOnSuccess<>(collections, handler).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                    return;
                }
        }
    }

    public SyncTask(CollectionLoader collectionLoader, int kind) {
        this.kind = kind;
        this.owner = collectionLoader;
    }
}
