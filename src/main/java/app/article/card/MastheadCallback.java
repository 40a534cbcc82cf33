/*
 * Rx consumer that finishes binding a page-set card once a masthead lookup has either succeeded or
 * failed. The type chosen at construction decides which it handles. With type 0 the value is a
 * JSON response: the newspaper name, reading direction and a masthead image URL are taken from it
 * and passed to the holder's bindPageSet. With any other type the value is a Throwable, which is
 * logged, and the card is bound with no name and no image. All the state needed for binding is
 * captured in final fields, so one instance serves exactly one pending lookup.
 */
package app.article.card;

import android.app.Activity;
import android.content.Context;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.settings2.AppSettings;
import app.social.ConfigHolder;
import app.di.AppComponent4;
import app.feed.FlowBlockListener;
import json.JsonUtils;
import app.pages.PageSetSummary;
import app.reading2.PageSelector;

public final class MastheadCallback implements io.reactivex.functions.Consumer {
    public final int type;
    public final PageSetViewHolder holder;
    public final PageSetSummary pageSet;
    public final FlowBlockListener listener;
    public final PageSelector pageSelector;

    public MastheadCallback(PageSetViewHolder pageSetViewHolder, PageSetSummary pageSet, FlowBlockListener flowBlockListener, PageSelector pageSelector, int i) {
        this.type = i;
        this.holder = pageSetViewHolder;
        this.pageSet = pageSet;
        this.listener = flowBlockListener;
        this.pageSelector = pageSelector;
    }

    @Override
    public final void accept(Object p) {
        // Type 0 is the success path and any other type is the error path. The caller must pair
        // the type with the kind of value it delivers, because each branch casts the value
        // unchecked.
        switch (this.type) {
            case 0: {
                PageSetViewHolder pageSetViewHolder = this.holder;
                PageSetSummary pageSet = this.pageSet;
                FlowBlockListener flowBlockListener = this.listener;
                PageSelector pageSelector = this.pageSelector;
                JsonElement jsonElement = (JsonElement) p;
                // Expects a "Newspaper" object carrying "IsRightToLeft" and "Name". These are read
                // directly, without presence checks.
                JsonObject mastheadObject = jsonElement.getAsJsonObject().get("Newspaper").getAsJsonObject();
                boolean isRightToLeft = mastheadObject.get("IsRightToLeft").getAsBoolean();
                String newspaperName = mastheadObject.get("Name").getAsString();
                // The masthead image is requested at the pixel height of the feed masthead
                // dimension, so the server-side image matches the slot it is shown in.
                int mastheadHeight = pageSetViewHolder.statusView.getContext().getResources()
                        .getDimensionPixelOffset(R.dimen.feed_source_masthead_height);
                AppSettings config = AppComponent4.getInstance().getRemoteConfig();
                Context context = pageSetViewHolder.statusView.getContext();
                // A non-Activity context passes null to the theme resolver.
                boolean darkTheme = config.resolveDarkTheme(context instanceof Activity ? (Activity) context : null);
                String mastheadUrl;
                // The dark theme prefers the white masthead image, the light theme the colour one
                if (darkTheme) {
                    Integer height = mastheadHeight;
                    // Both the capitalised and the lower-case key names are passed, for the
                    // masthead object and for each image id.
                    JsonObject mastheads = JsonUtils.getObject(mastheadObject, "Mastheads", "mastheads");
                    if (mastheads != null) {
                        String colorImageId = JsonUtils.getString(mastheads, null, "ColorImageId", "colorImageId");
                        String whiteImageId = JsonUtils.getString(mastheads, null, "WhiteImageId", "whiteImageId");
                        if (whiteImageId != null) {
                            // The URL is the service key followed by the image id, then
                            // "?encoding=png&height=" and the masthead height. For example, a
                            // height of 120 appends "&height=120".
                            mastheadUrl = ConfigHolder.getHolder().getValue().serviceKey + whiteImageId + "?encoding=png"
                                    + String.format("&height=%s", height);
                        } else if (colorImageId != null) {
                            mastheadUrl = ConfigHolder.getHolder().getValue().serviceKey + colorImageId + "?encoding=png"
                                    + String.format("&height=%s", height);
                        } else {
                            // With neither image id present, or no masthead object at all, the URL
                            // is null and the card is bound without a masthead image.
                            mastheadUrl = null;
                        }
                    } else {
                        mastheadUrl = null;
                    }
                } else {
                    Integer height = mastheadHeight;
                    JsonObject mastheads = JsonUtils.getObject(mastheadObject, "Mastheads", "mastheads");
                    if (mastheads != null) {
                        String colorImageId = JsonUtils.getString(mastheads, null, "ColorImageId", "colorImageId");
                        String whiteImageId = JsonUtils.getString(mastheads, null, "WhiteImageId", "whiteImageId");
                        if (colorImageId != null) {
                            mastheadUrl = ConfigHolder.getHolder().getValue().serviceKey + colorImageId + "?encoding=png"
                                    + String.format("&height=%s", height);
                        } else if (whiteImageId != null) {
                            mastheadUrl = ConfigHolder.getHolder().getValue().serviceKey + whiteImageId + "?encoding=png"
                                    + String.format("&height=%s", height);
                        } else {
                            mastheadUrl = null;
                        }
                    } else {
                        mastheadUrl = null;
                    }
                }
                // Binding happens only here and in the error branch, so the card stays unbound
                // until the lookup reports back.
                pageSetViewHolder.bindPageSet(pageSet, newspaperName, mastheadUrl, isRightToLeft, flowBlockListener, pageSelector);
                return;
            }
            default: {
                PageSetViewHolder pageSetViewHolder2 = this.holder;
                PageSetSummary pageSet2 = this.pageSet;
                FlowBlockListener flowBlockListener2 = this.listener;
                PageSelector pageSelector2 = this.pageSelector;
                Throwable th = (Throwable) p;
                th.printStackTrace();
                // The error path falls back to no name, no URL and left-to-right layout.
                pageSetViewHolder2.bindPageSet(pageSet2, null, null, false, flowBlockListener2, pageSelector2);
                return;
            }
        }
    }
}
