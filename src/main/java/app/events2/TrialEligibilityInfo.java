/*
 * Holds nothing: the constructor takes a TrialEligibilityResponse and keeps none of it.
 */
package app.events2;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

public class TrialEligibilityInfo {

    public TrialEligibilityInfo(TrialEligibilityResponse response) {
    }
}
