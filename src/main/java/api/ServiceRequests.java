package api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.mapping.ServiceResultMapper;
import io.reactivex.Single;

/**
 * Loads what the app keeps about a newly added account.
 */
public final class ServiceRequests {

    private ServiceRequests() {
    }

    /**
     * The account's current social profile ("social/profiles/current"): ServiceResultMapper kind 4
     * stores it as the service's UserInfo (profile id, account number), saves it and posts the
     * change; emits that UserInfo.
     */
    public static Single<Object> load(Service service) {
        return new RestRequest(service, "social/profiles/current").get().map(new ServiceResultMapper(service, 4));
    }
}
