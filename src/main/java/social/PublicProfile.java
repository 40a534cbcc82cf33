/*
 * Extends the summary parsing with profile-page data. The base constructor reads the common fields
 * first. Then a background image id is read, and the public contact block is mapped with Gson onto
 * the nested PublicInfo class. publicInfo stays null when getObject returns null.
 */
package social;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import json.JsonUtils;

public class PublicProfile extends ProfileSummary {


    /**
     * Public contact info of the profile
     */
    public PublicInfo publicInfo;


    public String backgroundImageId;

    public PublicProfile(JsonElement jsonElement) {
        super(jsonElement);

        backgroundImageId = JsonUtils.getString(jsonElement, "BackgroundImageSettings.ImageId");

        final JsonObject publicInfoObj = JsonUtils.getObject(jsonElement, "PublicInfo", "publicInfo");
        // A plain new Gson() binds only by @SerializedName names. @Expose takes effect only on a
        // Gson built with excludeFieldsWithoutExposeAnnotation, which this one is not.
        if (publicInfoObj != null)
            publicInfo = new Gson().fromJson(publicInfoObj, PublicInfo.class);
    }

    public static class PublicInfo {

        /**
         * Only Name also accepts lowercase "name", through alternate. Every other field binds to
         * one exact key, and "title" is the only lowercase one, so for example "Title" would leave
         * title null.
         */
        @Expose
        @SerializedName(value = "Name", alternate = "name")
        public String name;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("Company")
        public String company;

        @Expose
        @SerializedName("Email")
        public String email;

        @Expose
        @SerializedName("Tel")
        public String tel;

        @Expose
        @SerializedName("Website")
        public String website;

        @Expose
        @SerializedName("Facebook")
        public String facebook;

        @Expose
        @SerializedName("FacebookProfileLink")
        public String facebookProfileLink;

        @Expose
        @SerializedName("FacebookUserName")
        public String facebookUserName;

        @Expose
        @SerializedName("Twitter")
        public String twitter;

        @Expose
        @SerializedName("TwitterProfileLink")
        public String twitterProfileLink;

        @Expose
        @SerializedName("TwitterUserName")
        public String twitterUserName;

        @Expose
        @SerializedName("Google")
        public String google;

        @Expose
        @SerializedName("GoogleProfileLink")
        public String googleProfileLink;

        @Expose
        @SerializedName("GoogleUserName")
        public String googleUserName;
    }
}
