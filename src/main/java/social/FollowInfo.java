/*
 * Builds follow data from a JSON element: the following flag plus two SizedLists of
 * ProfileSummary, one for followers and one for follows, each filled from its own array.
 */
package social;

import app.social.SizedList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

import json.JsonUtils;

public class FollowInfo {

    public boolean isFollowing;
    public SizedList<ProfileSummary> followers;
    public SizedList<ProfileSummary> follows;


    public static FollowInfo parse(JsonElement element) {
        FollowInfo info = new FollowInfo();
        info.isFollowing = JsonUtils.getBoolean(element, "IsFollowing");


        JsonArray followersArray = JsonUtils.getArray(element, "Followers");
        // The first argument is the array size, and the second is the total minus the "other"
        // count. For example, FollowersTotal 50 and FollowersOtherCount 8 give 42.
        info.followers = new SizedList<>(followersArray.size(), JsonUtils.getInt(element, "FollowersTotal")
                - JsonUtils.getInt(element, "FollowersOtherCount"));
        addProfiles(followersArray, info.followers);


        JsonArray followsArray = JsonUtils.getArray(element, "Follows");
        info.follows = new SizedList<>(followsArray.size(), JsonUtils.getInt(element, "FollowsTotal")
                - JsonUtils.getInt(element, "FollowsOtherCount"));

        addProfiles(followsArray, info.follows);

        return info;
    }

    public static void addProfiles(JsonArray array, List<ProfileSummary> items) {
        for (JsonElement item : array) {
            items.add(new ProfileSummary(item));
        }
    }
}
