/*
 * Builds a gift campaign from server JSON and reads every key in lower case through JsonUtils
 * lookups with defaults, so missing keys leave empty strings, zeros or false. The nested sections
 * (gift item, user, theme and its colours, owner, offer, claims) are fetched first and then read
 * field by field. The text colour is converted into an Android colour int. The gift issue is
 * resolved from its issue key only when the gift type is 1, and a VideoAd is built only when a
 * "videoad" object is present.
 */
package app.social;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import json.JsonUtils;

public class Campaign {

    public String campaignId, profileId, text, motto, logoImageId, nickname, photoUrl, coverFileId;
    /** The campaign's reference id; the campaign JSON read here carries none, so it stays null. */
    public String referenceId;
    public String background;
    public String buttonsColor;
    public int textColor;
    public boolean canShare;
    public int claimsRemaining;
    public boolean canManage;
    public boolean claimed;
    public int status;
    public int firstPageWidth;
    public int firstPageHeight;
    public int giftType;
    public NewspaperInfo giftIssue;

    public VideoAd videoAd;

    public static class VideoAd {
        public String provider;
        public VideoAd(JsonObject object) {
            // Keys are lower-cased before lookup, so "provider" and "minwatchingtime" are the
            // names searched. The provider defaults to "", so the case-sensitive comparisons with
            // "SpotX" and "YouTube" below never see null.
            provider = JsonUtils.getStringOrDefault(object, "provider".toLowerCase(), "");
            JsonUtils.getIntOrDefault(object, "minWatchingTime".toLowerCase(), 0);
            // The provider value decides which parameter key is read; any other provider reads
            // neither.
            if(provider.equals("SpotX")) {
                JsonUtils.getStringOrDefault(object, "parameters.channel".toLowerCase(), "");
            } else if(provider.equals("YouTube")) {
                JsonUtils.getStringOrDefault(object, "parameters.videoId".toLowerCase(), "");
            }
        }
    }
    
    public Campaign(JsonObject jsonObject) {
        campaignId = JsonUtils.getStringOrDefault(jsonObject, "CampaignId".toLowerCase(), "");
        JsonObject giftJObject = JsonUtils.getObject(jsonObject, "GiftItem".toLowerCase());
        JsonObject userJObject = JsonUtils.getObject(jsonObject, "User".toLowerCase());
        JsonObject themeJObject = JsonUtils.getObject(jsonObject, "Theme".toLowerCase());
        JsonObject colorsJObject = JsonUtils.getObject(themeJObject, "Colors".toLowerCase());
        JsonObject ownerJObject = JsonUtils.getObject(jsonObject, "Owner".toLowerCase());
        JsonObject offerJObject = JsonUtils.getObject(jsonObject, "Offer".toLowerCase());

        status = JsonUtils.getIntOrDefault(jsonObject, "Status".toLowerCase(), 0);
        claimed = JsonUtils.getBooleanOrDefault(userJObject, "Claimed".toLowerCase(), false);
        canShare = JsonUtils.getBooleanOrDefault(userJObject, "CanShare".toLowerCase(), false);
        canManage = JsonUtils.getBooleanOrDefault(userJObject, "CanManage".toLowerCase(), false);
        JsonUtils.getBooleanOrDefault(userJObject, "Following".toLowerCase(), false);
        profileId = JsonUtils.getStringOrDefault(ownerJObject, "ProfileId".toLowerCase(), "");
        coverFileId = JsonUtils.getStringOrDefault(themeJObject, "Cover.FileId".toLowerCase(), "");
        background = JsonUtils.getStringOrDefault(colorsJObject, "Background".toLowerCase(), "");
        String colorText = JsonUtils.getStringOrDefault(colorsJObject, "Text".toLowerCase(), "");
        // A missing or empty text colour falls back to black. Otherwise Color.parseColor takes
        // forms such as "#FF0000", which gives opaque red; a string it cannot parse throws
        // IllegalArgumentException, which propagates out of the constructor.
        textColor = TextUtils.isEmpty(colorText) ? Color.BLACK : Color.parseColor(colorText);
        buttonsColor = JsonUtils.getStringOrDefault(colorsJObject, "Buttons".toLowerCase(), "");
        // Offer text, motto and logo id are trimmed, so whitespace-only values become "".
        text = JsonUtils.getStringOrDefault(offerJObject, "Text".toLowerCase(), "").trim();
        motto = JsonUtils.getStringOrDefault(offerJObject, "Motto".toLowerCase(), "").trim();
        logoImageId = JsonUtils.getStringOrDefault(offerJObject, "logoImageId".toLowerCase(), "").trim();

        JsonObject firstPageJObject = JsonUtils.getObject(giftJObject, "FirstPage".toLowerCase());
        firstPageWidth = JsonUtils.getIntOrDefault(firstPageJObject, "Width".toLowerCase(), 0);
        firstPageHeight = JsonUtils.getIntOrDefault(firstPageJObject, "Height".toLowerCase(), 0);
        nickname = JsonUtils.getStringOrDefault(ownerJObject, "Nickname".toLowerCase(), "");
        photoUrl = JsonUtils.getStringOrDefault(ownerJObject, "PhotoUrl".toLowerCase(), "");

        JsonObject claimsJObj = JsonUtils.getObject(jsonObject, "Claims".toLowerCase());
        claimsRemaining = JsonUtils.getIntOrDefault(claimsJObj, "Remaining".toLowerCase(), 0);
        giftType = JsonUtils.getIntOrDefault(giftJObject, "GiftType".toLowerCase(), 0);
        // Only gift type 1 fills giftIssue; every other gift type leaves it null.
        if (1 == giftType) {
            String issueKey = JsonUtils.getStringOrDefault(giftJObject, "IssueKey".toLowerCase(), "");
            giftIssue = NewspaperInfo.fromKey(issueKey);
        }

        JsonObject videoJObj= JsonUtils.getObject(jsonObject, "VideoAd".toLowerCase());
        // videoAd stays null unless a JSON object is present under "videoad".
        if(videoJObj != null && videoJObj.isJsonObject()) {
            videoAd = new VideoAd(videoJObj);
        }
    }
}
