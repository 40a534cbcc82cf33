/*
 * Maps a service's timestamp to its subscription lookup, held as an Rx Single in a concurrent map
 * so threads can read and evict entries without locking.
 */
package app.cache;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;

public final class ServiceSubscriptionCache {

    public final ConcurrentHashMap<Long, Single<List<Subscription>>> subscriptionsByService = new ConcurrentHashMap<>();

    public final long getServiceId(Service service) {
        return service.timestamp;
    }

    public final void evict(Service service) {
        // Uses the same key that getServiceId returns; removing an absent key does nothing.
        subscriptionsByService.remove(service.timestamp);
    }
}
