package api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.mapping.ResponseMapper;
import app.mapping.ServiceResultMapper;
import catalog.ImageInfo;
import kotlin.jvm.internal.Intrinsics;
import analytics.ConfigMapper;
import io.reactivex.Single;
import social.ProfileSummary;

/**
 * Static REST helpers for publication metadata, all keyed by the catalog id.
 */
public final class CatalogApi {
    public static final Single<ProfileSummary> getOwner(Service service, String cid) {
        Intrinsics.checkNotNullParameter(service, "service");
        // cid is concatenated unchecked, so a null becomes the path segment "null".
        return new RestRequest(service, "catalog/publications/" + cid + "/owner").execute().map(ConfigMapper.mapper12);
    }

    public static final Single<ProfileSummary> getOwnerProfile(Service service, String cid) {
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(cid, "cid");
        // The owner lookup answers with the owner's profile.
        return getOwner(service, cid);
    }

    /** The profile of the publication's owner, as the collection screen asks for it. */
    public static final Single<ProfileSummary> getPublicationOwner(Service service, String cid) {
        return getOwnerProfile(service, cid);
    }

    /**
     * The collections of the publication's owner: the owner's profile, then that user's
     * collections (sorted, none hidden). A failed collections request gives an empty list.
     */
    public static final Single<app.social.CollectionList> getPublicationOwnerDetails(Service service, String cid) {
        Intrinsics.checkNotNullParameter(service, "service");
        return getOwnerProfile(service, cid).flatMap(profile -> api.CollectionRequests.fetchCollectionsForUser(service, profile.profileId, false)
                .map(json -> app.social.CollectionList.parseCollections(json.isJsonArray() ? json.getAsJsonArray() : null, false)));
    }

    public static final Single<ImageInfo> getMastheads(Service service, String cid) {
        Intrinsics.checkNotNullParameter(cid, "cid");
        return new RestRequest(service, "catalog/publications/" + cid + "/mastheads").execute().map(ResponseMapper.PARSE_IMAGE_INFO);
    }
}
