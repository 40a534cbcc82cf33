/*
 * Holds a profile's display fields and flags. The JSON constructor accepts two key styles:
 * PascalCase keys when the root has "Nickname", camelCase otherwise. Both branches read the same
 * fields in the same order. FollowInfo and PublicProfile build instances from their elements.
 */
package social;

import com.google.gson.JsonElement;

import json.JsonUtils;

import services.ServiceHolder;

public class ProfileSummary {
    public String profileId;
    public String nickname;
    public String photoUrl;
    public String location;

    public boolean isProfilePrivate;
    public boolean followedByCurrentUser;
    public boolean isCurrentUser;

    public ProfileSummary() {
    }

    public ProfileSummary(String id, String nickname) {
        this.nickname = this.profileId = id;
        this.photoUrl = nickname;
    }

    /**
     * The element must be a JSON object, since getAsJsonObject is called on it. A PascalCase
     * payload without "Nickname" falls into the camelCase branch.
     */
    public ProfileSummary(JsonElement jsonObject) {
        // Keys are capitalized when 'Nickname' is present at the root
        if (jsonObject.getAsJsonObject().has("Nickname")) {
            this.isProfilePrivate = JsonUtils.getBoolean(jsonObject, "IsProfilePrivate");

            this.nickname = JsonUtils.getString(jsonObject, "Nickname");
            //In case json contains ProfileId we use it, otherwise we use ProfileName
            if (jsonObject.getAsJsonObject().has("ProfileId")) {
                this.profileId = JsonUtils.getString(jsonObject, "ProfileId");
            } else if (jsonObject.getAsJsonObject().has("ProfileName")) {
                this.profileId = JsonUtils.getString(jsonObject, "ProfileName");
            }
            // When neither ProfileId nor ProfileName exists, profileId is left null.
            this.photoUrl = JsonUtils.getString(jsonObject, "PhotoUrl");
            this.location = JsonUtils.getString(jsonObject, "Location");
            this.followedByCurrentUser = JsonUtils.getBoolean(jsonObject, "FollowedByCurrentUser");

            // An explicit IsCurrentUser flag decides first. Failing that, AccountNumber is
            // compared with the active ServiceHolder's timestamp, but only when an active holder
            // exists. With neither, the flag stays false.
            if (jsonObject.getAsJsonObject().has("IsCurrentUser")) {
                this.isCurrentUser = JsonUtils.getBoolean(jsonObject, "IsCurrentUser");
            } else if (jsonObject.getAsJsonObject().has("AccountNumber") && ServiceHolder.getActive() != null) {
                this.isCurrentUser = JsonUtils.getLong(jsonObject, "AccountNumber") == ServiceHolder.getActive().timestamp;
            }
        } else {
            this.isProfilePrivate = JsonUtils.getBoolean(jsonObject, "isProfilePrivate");

            this.nickname = JsonUtils.getString(jsonObject, "nickname");
            //In case json contains profileId we use it, otherwise we use profileName
            if (jsonObject.getAsJsonObject().has("profileId")) {
                this.profileId = JsonUtils.getString(jsonObject, "profileId");
            } else if (jsonObject.getAsJsonObject().has("profileName")) {
                this.profileId = JsonUtils.getString(jsonObject, "profileName");
            }
            this.photoUrl = JsonUtils.getString(jsonObject, "photoUrl");
            this.location = JsonUtils.getString(jsonObject, "location");
            this.followedByCurrentUser = JsonUtils.getBoolean(jsonObject, "followedByCurrentUser");

            if (jsonObject.getAsJsonObject().has("isCurrentUser")) {
                this.isCurrentUser = JsonUtils.getBoolean(jsonObject, "isCurrentUser");
            } else if (jsonObject.getAsJsonObject().has("accountNumber") && ServiceHolder.getActive() != null) {
                // Same fallback as the PascalCase branch, using accountNumber. For example,
                // accountNumber 1234 matches only when the active timestamp is also 1234.
                this.isCurrentUser = JsonUtils.getLong(jsonObject, "accountNumber") == ServiceHolder.getActive().timestamp;
            }
        }
    }
}
