/*
 * Implements three behaviours chosen by kind. Kind 0 reacts to a ServicePair by fetching that
 * service's collections and writes them to collections_cache through a new kind 2 consumer. Every
 * other kind writes the JSON it receives to that file directly. CollectionsCache creates kind 0
 * for its event bus subscription and kind 1 for getCollections.
 */
package app.content;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import app.events2.ServicePair;
import api.CollectionRequests;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.util.Objects;
import io.reactivex.functions.Consumer;

public final class CollectionsCacheConsumer implements Consumer {
    public final CollectionsCache cache;
    public final int kind;

    @Override
    public final void accept(Object obj) throws IOException {
        switch (this.kind) {
            case 0:
                CollectionsCache owner = this.cache;
                ServicePair pair = (ServicePair) obj;
                Objects.requireNonNull(owner);
                // Subscribing here starts the fetch at once, and the reply is written only on
                // success.
                new SingleDoOnSuccess<>(CollectionRequests.fetchUserCollections(pair.first), new CollectionsCacheConsumer(owner, 2)).subscribe();
                return;
            case 2:
                cache.writeCache((JsonElement) obj, "collections_cache");
                return;
            default:
                cache.writeCache((JsonElement) obj, "collections_cache");
                return;
        }
    }

    public CollectionsCacheConsumer(CollectionsCache collectionsCache, int i) {
        this.kind = i;
        this.cache = collectionsCache;
    }
}
