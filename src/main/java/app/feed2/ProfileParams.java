/*
 * Parameter map holding only socialProfileId, copied from the feed's profile when it is created.
 */
package app.feed2;

import java.util.HashMap;

public class ProfileParams extends HashMap<String, String> {

    public ProfileParams(ProfileFeed feed) {
        put("socialProfileId", feed.profile.profileId);
    }
}
