/*
 * Keeps a user's interest lists and loads interests matching a text query through an
 * InterestsCache configured with maxInterests. loadInterests searches with the current query and
 * page; addNewInterests merges lists without duplicates and is what InterestsLoadFunction uses
 * when merging recommendations.
 */
package app.bookcatalog;

import io.reactivex.internal.operators.single.SingleJust;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.gallery.ContactPresenter;

import io.reactivex.Single;

import kotlin.Unit;

import config.CacheConfig;

import app.model.Interest;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import interestsapi.InterestsCache;

public final class UserInterestsRepository {
    public final Service service;
    public final InterestsCache interestsCache;
    public final List<Interest> visibleInterests;
    public final List<Interest> userInterests;
    public final List<Interest> selectedInterests;
    public final List<Interest> recommendedInterests;
    public final int maxInterests;
    public final List<Interest> displayedInterests;
    public int page = 0;
    public String query;

    public UserInterestsRepository(Service service) {
        this.maxInterests = 150;
        this.query = "";
        List<Interest> userInterests = new ArrayList();
        this.userInterests = userInterests;
        // Both fields point to one ArrayList, so anything added to userInterests also shows in
        // visibleInterests.
        this.visibleInterests = userInterests;
        this.interestsCache = new InterestsCache(new CacheConfig(this.maxInterests, 3));
        this.recommendedInterests = new ArrayList();
        this.displayedInterests = new ArrayList();
        this.selectedInterests = new ArrayList();
        this.service = service;
    }

    /**
     * Appends each item of list that interestsToAdd does not already contain, by equals, and
     * returns how many were appended; repeats inside list are added once. Example: [A, B] with
     * list [B, C, C] becomes [A, B, C] and the result is 1.
     */
    public final int addNewInterests(List<Interest> interestsToAdd, List<Interest> list) {
        ArrayList list1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<Interest> it = list.iterator();
        int i = 0;
        while (it.hasNext()) {
            Interest interest = it.next();
            if (!interestsToAdd.contains(interest)) {
                interestsToAdd.add(interest);
                i++;
            }
            list1.add(Unit.INSTANCE);
        }
        return i;
    }

    public final synchronized Single<List<Interest>> loadInterests() {
        // An empty query returns an empty list without touching the cache or the service; query
        // starts empty, so this holds until it is set.
        if (this.query.length() == 0) {
            return new SingleJust(EmptyList.INSTANCE);
        }
        return this.interestsCache.search(this.service, this.query, this.page).map((io.reactivex.functions.Function) new ContactPresenter(this));
    }
}
