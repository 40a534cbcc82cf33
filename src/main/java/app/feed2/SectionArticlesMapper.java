/*
 * Takes an Optional holding a profile id and starts the profile feed request for it. The request
 * asks for 20 items using the provider's source and pageToken, without sub-profiles, and retries
 * up to three times. A ProfileFeedPageMapper then maps the response.
 */
package app.feed2;

import app.common.Optional;
import api.SocialProfileRequests;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SectionArticlesMapper implements Function {
    public final ProfileFeedProvider provider;

    public SectionArticlesMapper(ProfileFeedProvider provider) {
        this.provider = provider;
    }

    @Override
    public Object apply(Object o) throws Exception {
        String profileId = (String) ((Optional) o).value;
        return SocialProfileRequests.fetchProfileFeed(profileId, provider.source, false, provider.pageToken, 20)
                .retry(3L).subscribeOn(Schedulers.io()).flatMap(new ProfileFeedPageMapper(this));
    }
}
