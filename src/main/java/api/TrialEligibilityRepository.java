package api;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

import app.common.SearchViewModel;
import app.mapping.ServiceResultMapper;
import analytics2.ProfileLoader;

/**
 * Repository for trial eligibility operations
 */
public class TrialEligibilityRepository {
    public final SearchViewModel session;

    public TrialEligibilityRepository(SearchViewModel session) {
        this.session = session;
    }

    /**
     * Check if user is eligible for free trial
     */
    public io.reactivex.Single<TrialEligibilityResponse> isTrialEligible() {
        Service service = session.getDefaultService();
        return fetchTrialEligibility(service);

    }

    /**
     * Fetch trial eligibility from service; falls back to an empty response on error
     */
    public io.reactivex.Single<TrialEligibilityResponse> fetchTrialEligibility(Service service) {
        String API_TRIAL_ELIGIBILITY = "subscriptions/trial/eligibility";
        return ProfileLoader.fetchProfile(service, API_TRIAL_ELIGIBILITY)
                .map(new ServiceResultMapper(service, 9))
                .onErrorReturnItem(new TrialEligibilityResponse());
    }
}
