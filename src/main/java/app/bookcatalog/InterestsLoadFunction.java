/*
 * An RxJava Function with two behaviours, chosen by which constructor built it, that make up a
 * two-step interests load for UserInterestsRepository. Variant 0 adds an incoming interest list to
 * the given loaded and selected lists and returns a Single that posts their ids to the tag
 * recommendation endpoint. Variant 1 merges a recommendation list into the loaded list, copies the
 * loaded and selected lists into the repository, and returns its visible list. Each instance
 * mutates the lists passed to it in place.
 */
package app.bookcatalog;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import json.JsonUtils;

import app.model.Interest;

import kotlin.collections.CollectionsKt;


import app.catalog2.PublicationsMapper;

import io.reactivex.functions.Function;

import interestsapi.InterestsCache;

public final class InterestsLoadFunction implements Function {
    /**
     * Set only by the constructors; 0 runs the request branch and any other value the merge
     * branch.
     */
    public final int variant;
    public final List loadedInterests;
    public final List selectedInterests;
    public final UserInterestsRepository owner;

    @Override
    public final Object apply(Object o) {
        switch (this.variant) {
            case 0:
                {
                    // Keep the user's interests and ask for recommendations based on them
                    List loaded = this.loadedInterests;
                    List selected = this.selectedInterests;
                    UserInterestsRepository repository = this.owner;
                    List list = (List) o;
                    // The same incoming list goes into both the loaded and the selected list.
                    loaded.addAll(list);
                    selected.addAll(list);
                    InterestsCache cache = repository.interestsCache;
                    Service service = repository.service;
                    ArrayList displayed = new ArrayList<>();
                    ArrayList selectedIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        selectedIds.add(Integer.valueOf(((Interest) iterator.next()).interestId));
                    }
                    ArrayList displayedIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(displayed, 10));
                    for (Interest interest : (ArrayList<Interest>) displayed) {
                        displayedIds.add(Integer.valueOf(interest.interestId));
                    }
                    RestRequest request = new RestRequest(service, "personalization/v1/tags/recommend");
                    JsonObject object = new JsonObject();
                    // Example: interests with ids 4 and 9 give selectedTags [4, 9].
                    object.addProperty("limit", Integer.valueOf(cache.config.limit));
                    object.add("selectedTags", JsonUtils.toJsonArray(selectedIds));
                    object.add("displayedTags", JsonUtils.toJsonArray(displayedIds));
                    request.setBody(object);
                    // Returns a Single rather than a plain value, so this variant fits a flatMap
                    // step.
                    return request.post().map(new PublicationsMapper(cache, 1));
                }
            default:
                {
                    // Merge the recommendations into the loaded interests
                    UserInterestsRepository repository = this.owner;
                    List loaded = this.loadedInterests;
                    List selected = this.selectedInterests;
                    List list = (List) o;
                    // Only recommendations not already in loaded are added; then all of loaded and
                    // selected are appended to the repository, and nothing here clears those lists
                    // first, so each run appends again.
                    repository.addNewInterests(loaded, list);
                    repository.userInterests.addAll(loaded);
                    repository.selectedInterests.addAll(selected);
                    // visibleInterests is the same list object as userInterests, so the returned
                    // list already holds what was just appended.
                    return repository.visibleInterests;
                }
        }
    }

    /**
     * This argument order selects variant 0.
     */
    public InterestsLoadFunction(List loadedInterests, List selectedInterests, UserInterestsRepository owner) {
        variant = 0;
        this.loadedInterests = loadedInterests;
        this.selectedInterests = selectedInterests;
        this.owner = owner;
    }

    /**
     * This argument order selects variant 1.
     */
    public InterestsLoadFunction(UserInterestsRepository owner, List loadedInterests, List selectedInterests) {
        variant = 1;
        this.owner = owner;
        this.loadedInterests = loadedInterests;
        this.selectedInterests = selectedInterests;
    }
}
