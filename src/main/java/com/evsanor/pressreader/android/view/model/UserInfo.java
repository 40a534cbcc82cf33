/*
 * Carries a user's account profile and moves it between JSON, Android parcels and plain copies.
 * One constructor reads a flat JSON string using the same key names that toJson writes. The
 * three-object constructor reads the user, preference and profile objects separately, and the
 * profile keys there start with capitals. writeToParcel and CREATOR write and read all ten fields
 * in one fixed order. Fields that a constructor does not read keep null or false.
 */
package com.evsanor.pressreader.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Locale;

import json.JsonUtils;

public class UserInfo implements Parcelable {

    private static final SimpleDateFormat INFO_DATE_FORMAT = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
    private static final SimpleDateFormat ISO8601_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public String email;
    public String firstName;
    public String lastName;
    public String nickname;
    public String photoUrl;
    public String lastPasswordChangeDate;
    public boolean promotionalEnabled;
    public boolean newsDigestEnabled;
    public String enAccountNumber;
    public String userProfileId;

    /**
     * Copies the ten fields one by one, so a new field must be added here as well as to both
     * parcel methods.
     */
    public UserInfo(UserInfo that) {
        email = that.email;
        firstName = that.firstName;
        lastName = that.lastName;
        nickname = that.nickname;
        photoUrl = that.photoUrl;
        lastPasswordChangeDate = that.lastPasswordChangeDate;
        promotionalEnabled = that.promotionalEnabled;
        newsDigestEnabled = that.newsDigestEnabled;
        enAccountNumber = that.enAccountNumber;
        userProfileId = that.userProfileId;
    }

    public UserInfo(String email, String firstName, String lastName, String nickname, boolean promotionalEnabled, boolean newsDigestEnabled) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickname = nickname;
        this.promotionalEnabled = promotionalEnabled;
        this.newsDigestEnabled = newsDigestEnabled;
    }

    public UserInfo() {
    }

    /**
     * Empty or null input leaves every field at its default. Malformed JSON or a non-object root
     * throws into the empty catch. Fields assigned before the failure keep their values and the
     * rest stay null or false. photoUrl and lastPasswordChangeDate are not read here.
     */
    public UserInfo(String userInfo) {
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                JsonElement userInfoElement = new JsonParser().parse(userInfo);
                JsonObject userInfoObject = userInfoElement.getAsJsonObject();

                this.email = JsonUtils.getString(userInfoObject, "email");
                this.firstName = JsonUtils.getString(userInfoObject, "firstName");
                this.lastName = JsonUtils.getString(userInfoObject, "lastName");
                this.nickname = JsonUtils.getString(userInfoObject, "nickname");
                this.promotionalEnabled = JsonUtils.getBoolean(userInfoObject, "enablePromotional");
                this.newsDigestEnabled = JsonUtils.getBoolean(userInfoObject, "enableNewsDigest");
                this.enAccountNumber = JsonUtils.getString(userInfoObject, "enAccountNumber");
                this.userProfileId = JsonUtils.getString(userInfoObject, "userProfileId");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Each null argument skips its group of fields; for example, passing only userObject fills the
     * six account strings and leaves both flags false and the profile ids null.
     */
    public UserInfo(JsonObject userObject, JsonObject userPreferences, JsonObject userProfileInfo) {
        if (userObject != null) {
            this.email = JsonUtils.getString(userObject, "email");
            this.firstName = JsonUtils.getString(userObject, "firstName");
            this.lastName = JsonUtils.getString(userObject, "lastName");
            this.nickname = JsonUtils.getString(userObject, "nickname");
            this.photoUrl = JsonUtils.getString(userObject, "photoUrl");
            this.lastPasswordChangeDate = JsonUtils.getString(userObject, "lastPasswordChangeDate");
        }
        if (userPreferences != null) {
            this.promotionalEnabled = JsonUtils.getBoolean(userPreferences, "enablePromotional");
            this.newsDigestEnabled = JsonUtils.getBoolean(userPreferences, "enableNewsDigest");
        }

        if (userProfileInfo != null) {
            // The profile object uses the capitalised keys EnAccountNumber and ProfileId, unlike
            // the camel-case keys that toJson writes.
            this.enAccountNumber = JsonUtils.getString(userProfileInfo, "EnAccountNumber");
            this.userProfileId = JsonUtils.getString(userProfileInfo, "ProfileId");
        }
    }

    /**
     * Writes the same eight key names that the String constructor looks up; photoUrl and
     * lastPasswordChangeDate are not included.
     */
    public JsonObject toJson() {
        JsonObject userInfoObject = new JsonObject();

        userInfoObject.addProperty("firstName", this.firstName);
        userInfoObject.addProperty("lastName", this.lastName);
        userInfoObject.addProperty("nickname", this.nickname);
        userInfoObject.addProperty("email", this.email);
        userInfoObject.addProperty("enablePromotional", this.promotionalEnabled);
        userInfoObject.addProperty("enableNewsDigest", this.newsDigestEnabled);
        userInfoObject.addProperty("enAccountNumber", this.enAccountNumber);
        userInfoObject.addProperty("userProfileId", this.userProfileId);

        return userInfoObject;
    }

    /**
     * Holds only the two notification flags, under the key names the three-object constructor
     * reads from its preferences object.
     */
    public JsonObject toPreferencesJson() {
        JsonObject userInfoObject = new JsonObject();

        userInfoObject.addProperty("enablePromotional", this.promotionalEnabled);
        userInfoObject.addProperty("enableNewsDigest", this.newsDigestEnabled);

        return userInfoObject;
    }

    /**
     * Joins the two names with one space, so Ann and Lee give Ann Lee.
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in createFromParcel exactly, since a parcel
     * stores no field names; booleans go out as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(nickname);
        dest.writeString(photoUrl);
        dest.writeString(lastPasswordChangeDate);
        dest.writeInt(promotionalEnabled ? 1 : 0);
        dest.writeInt(newsDigestEnabled ? 1 : 0);
        dest.writeString(enAccountNumber);
        dest.writeString(userProfileId);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator() {
        public UserInfo createFromParcel(Parcel in) {
            UserInfo info = new UserInfo();
            info.email = in.readString();
            info.firstName = in.readString();
            info.lastName = in.readString();
            info.nickname = in.readString();
            info.photoUrl = in.readString();
            info.lastPasswordChangeDate = in.readString();
            // Only 1 reads as true, matching the 1 or 0 written by writeToParcel.
            info.promotionalEnabled = in.readInt() == 1;
            info.newsDigestEnabled = in.readInt() == 1;
            info.enAccountNumber = in.readString();
            info.userProfileId = in.readString();
            return info;
        }

        // Lets the platform allocate typed arrays when it unparcels lists of UserInfo.
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
