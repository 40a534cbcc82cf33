/*
 * Callback adapter for CachedFeedProvider with two roles. As a three-argument function, it
 * forwards each progress report (articles, page, total pages) to notifyProgress. As a consumer, it
 * marks the provider's cache as loaded on any value it receives. The int constructor argument is
 * not stored, so every instance can play both roles.
 */
package app.feed2;

import com.google.gson.JsonArray;

public final class ProfileFeedListener implements io.reactivex.functions.Function3, io.reactivex.functions.Consumer {

    public final CachedFeedProvider provider;

    @Override
    public Object apply(Object obj, Object obj2, Object obj3) {
        CachedFeedProvider provider = this.provider;
        JsonArray articles = (JsonArray) obj;
        Integer page = (Integer) obj2;
        Integer totalPages = (Integer) obj3;
        // checkNotNullParameter throws when any argument is null, before anything is saved.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(provider, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(articles, "t1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(page, "t2");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(totalPages, "t3");
        provider.notifyProgress(articles, page, totalPages);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void accept(Object obj) {
        CachedFeedProvider cachedFeedProvider = provider;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cachedFeedProvider, "this$0");
        // The received value is ignored; only the act of receiving it matters.
        cachedFeedProvider.cacheLoaded = true;
    }

    public ProfileFeedListener(CachedFeedProvider cachedFeedProvider, int i) {
        this.provider = cachedFeedProvider;
    }
}
