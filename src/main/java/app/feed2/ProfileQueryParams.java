/*
 * Query-parameter map with one entry, socialProfileId, holding the provider's profile id as it is
 * when the map is built.
 */
package app.feed2;

import java.util.HashMap;

public class ProfileQueryParams extends HashMap<String, String> {
    public ProfileQueryParams(ProfileFeedProvider profileFeedProvider) {
        put("socialProfileId", profileFeedProvider.profileId);
    }
}
