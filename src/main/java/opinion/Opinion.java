/*
 * A serializable opinion with its text, web name, follower counts and whether the current user
 * follows it, read from a JSON object.
 */
package opinion;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

import json.JsonUtils;

public class Opinion implements Serializable {

    public long opinionId;
    public String text;
    public String webName;
    public int followerCount;
    public int visibleFollowerCount;
    public boolean followedByCurrentUser;

     public Opinion(JsonObject obj) {
        // Round-tripping through toString gives a freshly parsed object, so normalize works on a
        // copy and the caller's JsonObject stays unchanged.
        JsonObject json = new JsonParser().parse(obj.toString()).getAsJsonObject();
        JsonUtils.normalize(json);

        opinionId = JsonUtils.getLong(json, "opinionid");
        text = JsonUtils.getString(json, "text");
        webName = JsonUtils.getString(json, "webname");
        followerCount = JsonUtils.getInt(json, "numberoffollowers");
        visibleFollowerCount = JsonUtils.getInt(json, "numberofvisiblefollowers");
        followedByCurrentUser = JsonUtils.getBoolean(json, "followedbycurrentuser");
    }

    public Opinion() {

    }
}
