/*
 * Holds the author name, channel id, icon address and creation date shown with an article. It is
 * built by fromJson from feed JSON, or by Gson from its exposed fields. Article uses the channel
 * id and the formatted date for slugs and date strings.
 */
package app.article2;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import dateutil.DateFormats;
import app.di.AppComponent4;
import json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Byline {
    /**
     * Returns null when the JSON has no "author" object. The icon address is the region service
     * URL with imageId appended. The date comes from the top-level "date", and a value that fails
     * to parse leaves created null.
     */
    public static Byline fromJson(JsonObject json) {
        Byline byline = null;
        JsonObject authorObj = JsonUtils.getJsonObject(json, "author");
        if (authorObj != null) {

            String creatorName = JsonUtils.getString(authorObj, "name", null);
            String channelId = JsonUtils.getString(authorObj, "profileId", null);
            String iconUrl = JsonUtils.getString(authorObj, "imageId", null);
            byline = new Byline();
            byline.channelId = channelId;
            byline.creatorName = creatorName;
            byline.iconUrl = ArticleImage.appendRegionKey(ArticleImage.getRegionServiceUrl(), iconUrl);
            String timestamp = JsonUtils.getString(json, "date", null);
            if (timestamp != null) {
                try {
                    byline.created = DateFormats.parseDate(timestamp);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return byline;
    }

    @Expose
    @SerializedName("ChannelId")
    private String channelId;
    @Expose
    @SerializedName("CreatorName")
    private String creatorName;
    @Expose
    @SerializedName("IconUrl")
    private String iconUrl;
    @Expose
    @SerializedName("Created")
    private Date created;

    public String getChannelId() {
        return channelId;
    }

    public Date getCreated() {
        return created;
    }

    /**
     * Both formatters expect created to be set.
     */
    public String formatCreated() {
        return android.text.format.
                DateFormat.getMediumDateFormat(
                        AppComponent4.getInstance().appContext).format(created);
    }

    /**
     * Makes a new SimpleDateFormat on each call, so no formatter state is shared between callers.
     */
    public String formatCreatedWith(String format, Locale locale) {
        return new SimpleDateFormat(
                format,
                locale).format(created);
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
