package api;

import java.util.concurrent.Callable;

import com.evsanor.pressreader.android.core.Service;

import app.common.StoreReceiptInfo;
import io.reactivex.functions.Consumer;

/**
 * Kind 1: reads the subscription state the service already holds (the last one
 * SubscriptionRequests.fetchSubscriptionStatus stored), without a request; null when none was
 * loaded yet, so a Maybe built on it completes empty.
 * Kind 2: takes a loaded account profile; its photo address (the profile-photo-url attribute, held
 * in userId) goes into the service's user info, which the profile button shows.
 */
public final class UserInfoLoader implements Callable<Object>, Consumer<Object> {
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

    @Override
    public void accept(Object profile) {
        StoreReceiptInfo info = (StoreReceiptInfo) profile;
        if (info != null && service.userInfo != null) {
            service.userInfo.photoUrl = info.userId;
        }
    }
}
