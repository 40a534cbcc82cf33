/*
 * Rx function with two modes, used by ProfileFeedProvider. Mode 0 takes an Optional profile id and
 * returns a Single that zips the social profile with the profile's collections through
 * FeedCombiner, then maps the pair with FeedResultMapper. For an explicitly requested profile,
 * both parts are requested without a save step or an offline fallback. For the current user,
 * online results are handed to savers on success, and offline the results come from
 * OfflineProfileFeed and the collections cache. Any other mode marks the provider's cache as
 * loaded and wraps a SocialInfo in a PublicationHeaderItem.
 */
package app.feed2;

import com.evsanor.pressreader.android.core.Service;

import api.CollectionRequests;
import api.SocialProfileRequests;
import app.common.NetworkUtils;
import app.common.Optional;
import app.content.CollectionsCache;
import app.content.CollectionsCacheConsumer;
import app.content.DefaultStats;
import app.items.PublicationHeaderItem;
import combining.FeedCombiner;
import feedcache.ProfileFeedSaver;
import offline.OfflineProfileFeed;
import results.FeedResultMapper;
import social.SocialInfo;

public final class FeedLoadFunction implements io.reactivex.functions.Function {
    // 0: loads the profile feed and its collections, otherwise maps the social info to a header item
    public final int mode;
    public final ProfileFeedProvider provider;

    @Override
    public final Object apply(Object o) {
        switch (mode) {
            case 0: {
                ProfileFeedProvider provider = this.provider;
                Optional mId = (Optional) o;
                io.reactivex.Single socialFeed;
                // cachedProfileId holds the id given to the provider's constructor, so a non-null
                // value means a specific profile was requested rather than the current user's.
                if (provider.cachedProfileId != null) {
                    // mId.value is null when no profile id was resolved, and it is passed on as it
                    // is.
                    socialFeed = SocialProfileRequests.fetchFullProfile((String) mId.value);
                } else {
                    DefaultStats cacheSource = provider.cacheSource;
                    String profileId = (String) mId.value;
                    // For the current user online, the fetched profile goes to ProfileFeedSaver on
                    // success. Offline, OfflineProfileFeed supplies the profile without making a
                    // request.
                    if (NetworkUtils.isConnected()) {
                        io.reactivex.Single request = SocialProfileRequests.fetchFullProfile(profileId);
                        ProfileFeedSaver saver = new ProfileFeedSaver(cacheSource);
                        socialFeed = new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(request, saver);
                    } else {
                        socialFeed = new io.reactivex.internal.operators.single.SingleFromCallable<>(OfflineProfileFeed.INSTANCE);
                    }
                }
                io.reactivex.Single collections;
                if (provider.cachedProfileId != null) {
                    collections = provider.collectionsCache.getTemporaryCollections(provider.service, (String) mId.value, 0L, false);
                } else {
                    CollectionsCache collectionsCache = provider.collectionsCache;
                    Service service = provider.service;
                    String profileId = (String) mId.value;
                    if (NetworkUtils.isConnected()) {
                        io.reactivex.Single request = CollectionRequests.fetchCollectionsForUser(service, profileId, false);
                        // Collections follow the same split: online results go to
                        // CollectionsCacheConsumer, and offline reads the collections_cache entry.
                        CollectionsCacheConsumer saver = new CollectionsCacheConsumer(collectionsCache, 3);
                        collections = new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(request, saver);
                    } else {
                        collections = collectionsCache.readFromCache("collections_cache");
                    }
                }
                // zip emits only after both Singles succeed, and it fails as soon as either one
                // fails.
                return io.reactivex.Single.zip(socialFeed, collections, FeedCombiner.INSTANCE).map(FeedResultMapper.INSTANCE);
            }
            default: {
                ProfileFeedProvider provider = this.provider;
                SocialInfo socialInfo = (SocialInfo) o;
                // Setting this flag makes the provider's next loadItems fetch articles instead of
                // emitting the header again.
                provider.hasCacheLoaded = true;
                boolean isPrivate = socialInfo.publicProfile.isProfilePrivate;
                return new PublicationHeaderItem(socialInfo);
            }
        }
    }

    public FeedLoadFunction(ProfileFeedProvider provider, int mode) {
        this.mode = mode;
        this.provider = provider;
    }
}
