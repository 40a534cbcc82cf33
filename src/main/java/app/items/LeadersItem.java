/*
 * Builds a feed row of view type 4 from opinion data. It keeps the leaders array, members and raw
 * json as given, and parses two lists of ProfileSummary from the json's RecentlyJoined and Leaders
 * arrays. Its id is the opinion's opinionId.
 */
package app.items;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import opinion.Opinion;
import social.ProfileSummary;
import app.social.Comment;
import app.social.SizedList;

public class LeadersItem implements FeedItem{
    public Opinion feedInfo;
    public final JsonArray leaders;
    public final Comment members;
    public final JsonObject json;
    public SizedList<ProfileSummary> recentlyJoined;
    public SizedList<ProfileSummary> leadersList;

    public LeadersItem(Opinion feedInfo,
                       JsonArray leaders,
                       Comment members,
                       JsonObject json) {
        this.feedInfo = feedInfo;
        this.leaders = leaders;
        this.members = members;
        this.json = json;
        // Both the RecentlyJoined and the Leaders key must hold arrays: Gson's getAsJsonArray
        // returns null for a missing key, so the for loop then throws, and any other element type
        // fails the cast.
        this.recentlyJoined = new SizedList(0, 0);
        for (JsonElement jsonElement : json.getAsJsonArray("RecentlyJoined")) {
            this.recentlyJoined.add(new ProfileSummary(jsonElement));
        }
        this.leadersList = new SizedList(0, 0);
        // Entries are added in array order, the same way as RecentlyJoined above.
        for (JsonElement jsonElement2 : json.getAsJsonArray("Leaders")) {
            this.leadersList.add(new ProfileSummary(jsonElement2));
        }
    }

    @Override
    public int getViewType(){return 4;}
    @Override
    public String getTitle(){return null;}
    @Override
    public long getItemId(){return feedInfo.opinionId;}
}
