/*
 * Turns feed blocks from JSON into feed items. parseBlockByType, also reached through mapItem,
 * reads the numeric block type and sends the block to the article, compact, summary, content or
 * onboarding path, throwing for any type it does not handle. The article path picks the payload
 * object and reshapes article JSON into the nested form the parser reads. It then attaches social
 * info from contextMeta or the payload, and while offline it overlays a vote found in the
 * offline_actions table. Article JSON is changed in place, so the caller's JsonObject gains
 * members. The class also acts as a Provider of single-thread executors and offers a light-theme
 * context wrapper and a main-thread check.
 */
package app.feed.parse;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import app.di.AppComponent4;

import app.social.Campaign;
import app.social.Comment;
import app.social.SocialInfo;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import kotlin.collections.CollectionsKt;
import app.controller.FragmentHelper;


import executors.ExecutorModule;

import app.items.AdBlockItem;
import app.items.FeedItem;
import app.items.JsonDebugItem;
import app.items.ArticleItem;
import app.items.OnboardingItem;
import app.items.PublicationItem;
import app.items.SummaryItem;

import app.items.ArticleItem;

import app.article.parsing.ArticleParser;

import app.dispatch.Logger;

import app.common.NetworkUtils;

import base.DbQuery;

import json.JsonUtils;

import kotlin.jvm.internal.Intrinsics;








import kotlin.collections.CollectionsKt;








import services.ServiceHolder;

import blocks.IBlockMapper;

import javax.inject.Provider;

import ranges.RangeCallback;
import ranges.RangeSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArticleMapper implements IBlockMapper, Provider, RangeCallback {

    public ArticleMapper(int variant) {}

    /**
     * A thread with no Looper gets null from myLooper, which never equals the main looper, so it
     * reports false.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Type 16 blocks go to AdBlockItem whole, with no fields read here.
     */
    public FeedItem parseCompactBlock(JsonObject jsonObject) {
        return new AdBlockItem(jsonObject);
    }

    /**
     * When isArticleJson is set, this returns null instead of an item if the block has no issue
     * with a non-null newspaper, or has no non-null title, so callers of parseBlockByType may
     * receive null. In that mode the block is its own payload, so the members added below are what
     * ArticleParser sees.
     */
    public ArticleItem parseArticleBlock(JsonObject jsonObject, boolean isArticleJson) {
        JsonObject data = null;
        JsonElement tokenElement = jsonObject.get("token");
        SocialInfo socialInfo = null;
        // A token that is missing, an object or an array gives null rather than an exception.
        String token = tokenElement != null && tokenElement.isJsonPrimitive() ? tokenElement.getAsString() : null;
        JsonObject sectionJson = jsonObject.getAsJsonObject("section");
        JsonElement enriches = jsonObject.get("enriches");
        // Without a section, homeFeedSection is null, and the bump-comment title match below can
        // never succeed.
        HomeFeedSection homeFeedSection = (sectionJson == null || !sectionJson.isJsonObject()) ? null : new HomeFeedSection(sectionJson);
        // The payload is looked up under "data", then "Data", then taken as the block itself when
        // it has "Blocks" or is article JSON; otherwise it stays null.
        if (jsonObject.has("data")) {
            data = jsonObject.get("data").getAsJsonObject();
        } else if (jsonObject.has("Data")) {
            data = jsonObject.get("Data").getAsJsonObject();
        } else if (jsonObject.has("Blocks") || isArticleJson) {
            data = jsonObject;
        }
        if (isArticleJson) {
            boolean hasNewspaper = false;
            if (jsonObject.has("issue")) {
                JsonObject issue = jsonObject.get("issue").getAsJsonObject();
                // The publication overwrites any newspaper already inside the issue, so a block
                // whose "publication" is JSON null gets a JsonNull newspaper and is rejected.
                if (jsonObject.has("publication")) {
                    issue.add("newspaper", jsonObject.get("publication"));
                }
                hasNewspaper = issue.has("newspaper") && !issue.get("newspaper").isJsonNull();
            }
            if (!hasNewspaper) {
                return null;
            }
            // Flat counts are wrapped into the nested shape, so "commentsCount": 5 becomes
            // "comments": {"count": 5}; an existing "comments" member is kept. These additions
            // happen before the title check, so a block rejected for its title is still modified.
            if (!jsonObject.has("comments") && jsonObject.has("commentsCount")) {
                JsonObject comments = new JsonObject();
                comments.add("count", jsonObject.get("commentsCount"));
                jsonObject.getAsJsonObject().add("comments", comments);
            }
            if (!jsonObject.has("similars") && jsonObject.has("similarArticlesCount")) {
                JsonObject similars = new JsonObject();
                similars.add("count", jsonObject.get("similarArticlesCount"));
                jsonObject.getAsJsonObject().add("similars", similars);
            }
            if (!(jsonObject.has("title") && !jsonObject.get("title").isJsonNull())) {
                return null;
            }
            // Tags are nested the same way, under "classification", unless a classification is
            // already present.
            if (!jsonObject.has("classification") && jsonObject.has("tags")) {
                JsonObject classification = new JsonObject();
                classification.add("tags", jsonObject.get("tags"));
                jsonObject.getAsJsonObject().add("classification", classification);
            }
        }
        // contextMeta takes precedence: when it is present, any SocialInfo in the payload is
        // ignored.
        if (jsonObject.has("contextMeta") && !jsonObject.get("contextMeta").isJsonNull()) {
            JsonElement contextMeta = jsonObject.get("contextMeta");
            String sectionTitle = homeFeedSection == null ? null : homeFeedSection.title;
            JsonObject contextMetaJson = contextMeta.getAsJsonObject();
            JsonElement commentsElement = contextMetaJson.get("comments");
            JsonElement voteElement = contextMetaJson.get("vote");
            // With no comments, a non-zero vote yields a SocialInfo flagged only as bumped; a zero
            // or missing vote leaves socialInfo null.
            if (commentsElement == null || commentsElement.isJsonNull() || commentsElement.getAsJsonArray().size() <= 0) {
                if (voteElement != null && voteElement.getAsInt() != 0) {
                    socialInfo = new SocialInfo();
                    socialInfo.bumped = true;
                }
            } else {
                socialInfo = new SocialInfo();
                // Only the first comment is used.
                Comment comment = new Comment(commentsElement.getAsJsonArray().get(0).getAsJsonObject());
                // A comment whose author equals the section title is stored as the bump comment.
                // With no section the title is null, the match fails and the comment is stored as
                // an ordinary one.
                if (comment.getAuthorName().equals(sectionTitle)) {
                    socialInfo.bumpComment = comment;
                } else {
                    socialInfo.comment = comment;
                }
            }
        } else if (data != null && data.has("SocialInfo") && !data.get("SocialInfo").isJsonNull()) {
            JsonElement socialInfoElement = data.get("SocialInfo");
            try {
                socialInfo = new SocialInfo(socialInfoElement);
            } catch (Exception e) {
                Logger.error("SocialInfo Parse", e);
            }
        } else if (data != null && data.has("socialInfo") && !data.get("socialInfo").isJsonNull()) {
            JsonElement socialInfoElement = data.get("socialInfo");
            try {
                socialInfo = new SocialInfo(socialInfoElement);
            } catch (Exception e) {
                Logger.error("SocialInfo Parse", e);
            }
        }
        app.article2.Article articleBlock = ArticleParser.parseArticle(data);
        articleBlock.enriches = enriches;
        if (isArticleJson) {
            // In article mode the payload is the block itself, so the block must carry a "text"
            // member here.
            articleBlock.previewText = data.get("text").getAsString();
        }
        // The offline overlay applies only while offline; online results come straight from the
        // parsed article.
        if (!NetworkUtils.isOnline()) {
            Service service = ServiceHolder.getService();
            String articleName = articleBlock.getArticleId();
            JsonObject voteAction = new JsonObject();
            voteAction.addProperty("article_id", articleName);
            voteAction.addProperty("vote", (Number) 0);
            // The query matches the current service id, action type 0 and this article's id, and
            // returns at most one row.
            Cursor cursor = DbQuery.query(String.format("select * from %s where %s=? and %s=? and %s=? limit 1", "offline_actions", "service_id", "action_type", "action_on_item"), new String[]{String.valueOf(service.serviceId), String.valueOf(0), articleName});
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("service_id");
                int columnIndex2 = cursor.getColumnIndex("action_id");
                cursor.getColumnIndex("action_type");
                int columnIndex3 = cursor.getColumnIndex("action_on_item");
                int columnIndex4 = cursor.getColumnIndex("action_data");
                // If the history manager does not know the row's service id, it is reloaded.
                if (AppComponent4.getInstance().getHistoryManager().findById(cursor.getLong(columnIndex)) == null) {
                    AppComponent4.getInstance().getHistoryManager().reload();
                }
                cursor.getLong(columnIndex2);
                cursor.getString(columnIndex3);
                JsonObject actionData = new JsonParser().parse(cursor.getString(columnIndex4)).getAsJsonObject();
                cursor.close();
                // Replace the stored vote with the pending offline one
                int upVotes = articleBlock.pageHeight;
                int downVotes = articleBlock.pageIndex;
                int currentVote = articleBlock.pageWidth;
                // pageHeight holds up votes, pageIndex down votes and pageWidth the current vote.
                // Example: up 10, down 3, current 1 and a stored vote of -1 gives up 9 and down 4,
                // then setDimensions(-1, 9, 4).
                if (currentVote == 1) {
                    upVotes--;
                } else if (currentVote == -1) {
                    downVotes--;
                }
                // Any stored vote other than 1 adds to downVotes.
                if (actionData.get("vote").getAsInt() == 1) {
                    upVotes++;
                } else {
                    downVotes++;
                }
                articleBlock.setDimensions(actionData.get("vote").getAsInt(), upVotes, downVotes);
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return new ArticleItem(articleBlock, socialInfo, homeFeedSection, token);
    }

    /**
     * The token's key case must match the payload's: "data" pairs with "token" and "Data" with
     * "Token", so a "Data" block carrying a lowercase "token" gets a null token.
     */
    public PublicationItem parseSummaryBlock(JsonObject jsonObject) {
        String token;
        JsonObject data;
        if (jsonObject.has("data")) {
            JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
            JsonElement tokenElement = jsonObject.get("token");
            token = tokenElement == null || !tokenElement.isJsonPrimitive() ? null : tokenElement.getAsString();
            data = dataObject;
        } else if (jsonObject.has("Data")) {
            JsonObject dataObject = jsonObject.get("Data").getAsJsonObject();
            JsonElement tokenElement = jsonObject.get("Token");
            token = tokenElement == null || !tokenElement.isJsonPrimitive() ? null : tokenElement.getAsString();
            data = dataObject;
        } else {
            token = null;
            data = null;
        }
        // Campaign is built from the payload after it has passed through lowercaseKeys.
        JsonUtils.lowercaseKeys(data);
        Campaign campaign = new Campaign(data);
        return new PublicationItem(campaign, token);
    }

    @Override
    public FeedItem mapItem(JsonObject jsonObject) {
        return parseBlockByType(jsonObject, false);
    }

    public FeedItem parseBlockByType(JsonObject jsonObject, boolean isArticleJson) {
        // The type is read from "type", then "Type"; a block with neither is treated as an article
        // (type 1).
        int asInt = jsonObject.has("type") ? jsonObject.get("type").getAsInt() : jsonObject.has("Type") ? jsonObject.get("Type").getAsInt() : 1;
        if (asInt == 1) {
            return parseArticleBlock(jsonObject, isArticleJson);
        }
        // Type 16 maps to a compact block and 22 to a summary. Type 18 maps to a content block
        // only while online, and 26 to onboarding only in the onboarding experiment. Every other
        // case throws a RuntimeException whose message holds the whole block.
        if (asInt != 16) {
            if (asInt != 18) {
                if (asInt != 22) {
                    if (asInt != 26) {
                        throw new RuntimeException(new StringBuilder("Not supported block: ").append(jsonObject.toString()).toString());
                    }
                } else {
                    return parseSummaryBlock(jsonObject);
                }
            } else if (NetworkUtils.isOnline()) {
                // Keys are lowercased first because parseContentBlock looks up only lowercase
                // keys.
                JsonUtils.lowercaseKeys(jsonObject);
                return parseContentBlock(jsonObject);
            }
            // Only an onboarding block (26) becomes the onboarding card; a content block (18) read
            // offline is not supported.
            if (asInt == 26 && AppComponent4.getInstance().getRemoteConfig().isOnboardingExperiment()) {
                return new OnboardingItem(jsonObject);
            }
            throw new RuntimeException(new StringBuilder("Not supported block: ").append(jsonObject.toString()).toString());
        }
        return parseCompactBlock(jsonObject);
    }

    /**
     * Parse JSON content block
     */
    public FeedItem parseContentBlock(JsonObject jsonObject) {
        String token = null;
        JsonElement el_token = jsonObject.get("token");
        if (el_token != null && el_token.isJsonPrimitive()) {
            token = el_token.getAsString();
        }
        // "Data".toLowerCase() is "data", matching the lowercased keys. A block with no data
        // object becomes a JsonDebugItem that wraps the raw block.
        JsonObject data = JsonUtils.getObject(jsonObject, "Data".toLowerCase());
        FeedItem item;
        if (data == null) {
            item = new JsonDebugItem(jsonObject);
        } else {
            String el_id = JsonUtils.getString(jsonObject, "".toLowerCase(), "");
            item = new SummaryItem(token, data, el_id);
        }

        return item;
    }

    public Context applyLightTheme(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // With the light theme off, the caller's context is returned unchanged.
        if (!AppComponent4.getInstance().getAppSettings().display.lightTheme) {
            return context;
        }
        return new ContextThemeWrapper(context, R.style.Theme_Reader_Light_DarkActionBar);
    }

    @Override
    public Object get() {
        // Each call creates a new executor that is not kept here, so whoever receives it is
        // responsible for shutting it down.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(ExecutorModule.THREAD_FACTORY);
        Objects.requireNonNull(newSingleThreadExecutor, "Cannot return null from a non-@Nullable @Provides method");
        return newSingleThreadExecutor;
    }

    public void onRangeChanged(RangeSource source, int start, int count) {}
}
