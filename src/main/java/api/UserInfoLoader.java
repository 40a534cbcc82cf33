package api;

import java.util.concurrent.Callable;

import com.evsanor.pressreader.android.core.Service;

/**
 * Kind 1: reads the subscription state the service already holds (the last one
 * SubscriptionRequests.fetchSubscriptionStatus stored), without a request; null when none was
 * loaded yet, so a Maybe built on it completes empty.
 */
public final class UserInfoLoader implements Callable<Object> {
    public final Service service;
    public final int kind;

    public UserInfoLoader(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return service.syncState;
    }
}
