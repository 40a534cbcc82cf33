/*
 * Parses a social profile response into the profile, follow info and owned publication ids, and
 * returns the same instance for chaining. The profile is parsed first because its private flag
 * picks the path. A private profile gets empty follow lists, while a public one parses
 * UserFollowers, opinions and trends. On both paths the profile's followedByCurrentUser is then
 * overwritten from the follow info.
 */
package social;

import app.social.CollectionList;
import app.social.OpinionList;
import app.social.SizedList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

import opinion.Opinion;
import opinion.OpinionTextReader;

public class SocialInfo {


    public PublicProfile publicProfile;
    public CollectionList collections;
    public FollowInfo followInfo;

    public List<String> ownedPublications = new ArrayList<>();

    public SocialInfo parse(JsonElement jsonObject) {

        // The profile is read from the nested SocialInfo object, while every later key is read
        // from jsonObject itself.
        publicProfile = new PublicProfile(JsonUtils.getObject(jsonObject, "SocialInfo", "socialInfo"));

        // For a private profile, followedByCurrentUser ends up false whatever the JSON said.
        if (publicProfile.isProfilePrivate) {
            FollowInfo followInfo = new FollowInfo(); // create empty info
            followInfo.isFollowing = false;
            followInfo.followers = new SizedList<>(0, 0);
            followInfo.follows = new SizedList<>(0, 0);
            this.followInfo = followInfo;
            publicProfile.followedByCurrentUser = followInfo.isFollowing;

            // These lists are local and never stored. The collections field stays unset on both
            // branches.
            OpinionList opinions = new OpinionList(0, 0, 0);
            OpinionList trends = new OpinionList(0, 0, 1);
        } else {

            followInfo = FollowInfo.parse(JsonUtils.getElement(jsonObject, "UserFollowers")); //fill info
            publicProfile.followedByCurrentUser = followInfo.isFollowing;

            final JsonArray opinionsArray = JsonUtils.getArray(jsonObject, "Opinions.Items");
            final int opinionslTotal = JsonUtils.getInt(jsonObject, "OpinionsTotal");
            // A missing Items array gives size 0 while OpinionsTotal is still passed; for example,
            // no array and total 12 give (0, 12, 0). The third argument is 0 for opinions and 1
            // for trends.
            OpinionList opinions = new OpinionList(opinionsArray != null ? opinionsArray.size() : 0, opinionslTotal, 0);
            if (opinionsArray != null) {
                for (JsonElement item : opinionsArray) {
                    opinions.add(new Opinion(item.getAsJsonObject()));
                }
            }

            final JsonArray trendsArray = JsonUtils.getArray(jsonObject, "TrendsWhereUserIsLeader.Items");
            final int trendsTotal = JsonUtils.getInt(jsonObject, "TrendsWhereUserIsLeaderTotal");
            OpinionList trends = new OpinionList(trendsArray != null ? trendsArray.size() : 0, trendsTotal, 1);
            if (trendsArray != null) {
                for (JsonElement item : trendsArray) {
                    // Trend items are built as OpinionTextReader, whereas opinion items are built
                    // as Opinion.
                    trends.add(new OpinionTextReader(item.getAsJsonObject()));
                }
            }
        }

        final JsonArray ownedArray = JsonUtils.getArray(jsonObject, "ownedPublications");
        // A missing or null "ownedPublications" gives an empty list. Each element must be a JSON
        // string.
        if (ownedArray == null || ownedArray.size() == 0) {
            ownedPublications = new ArrayList<>(0);
        } else {
            ownedPublications = new ArrayList<>(ownedArray.size());
            for (int i = 0; i < ownedArray.size(); i++) {
                ownedPublications.add(ownedArray.get(i).getAsString());
            }
        }
        return this;
    }
}
