package results;

import io.reactivex.functions.Function;
import social.SocialInfo;

/** A loaded profile's collections are marked as that profile's, so a picked collection is opened for it. */
public final class FeedResultMapper implements Function<SocialInfo, SocialInfo> {
    public static final FeedResultMapper INSTANCE = new FeedResultMapper();

    private FeedResultMapper() {
    }

    @Override
    public SocialInfo apply(SocialInfo info) {
        if (info.collections != null && info.publicProfile != null) {
            info.collections.profileId = info.publicProfile.profileId;
        }
        return info;
    }
}
