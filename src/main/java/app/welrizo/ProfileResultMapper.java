package app.welrizo;

import app.social.CollectionList;
import io.reactivex.functions.Function;

/**
 * Marks a user's collection list with the profile it was loaded for.
 */
public final class ProfileResultMapper implements Function<CollectionList, CollectionList> {
    public final String profileId;
    public final int kind;

    public ProfileResultMapper(String profileId, int kind) {
        this.profileId = profileId;
        this.kind = kind;
    }

    @Override
    public CollectionList apply(CollectionList collections) {
        collections.profileId = profileId;
        return collections;
    }
}
