/*
 * Turns a Gson JsonObject describing one article into a new Article, picking between two input
 * shapes: one with capitalized keys, recognized by an "Id" member, and one with lowercase and
 * partly dotted keys read through JsonUtils. Both branches fill the same Article fields in the
 * same roles: text blocks, figures, videos, related tiles, vote counts, page info, language and
 * analytic profiles. Both branches end by calling parseClassificationTags and parseLinks with that
 * branch's key spelling. The two helpers replace article.ads and article.extras outright, so they
 * must run after anything else that sets those fields.
 */
package app.article.parsing;

import app.social.Comment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import analytics2.AnalyticProfile;
import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.Byline;
import app.article2.FeedSection;
import app.article2.Issue;
import app.article2.LinkRel;
import app.article2.MediaArticle;
import app.article2.MediaInfo;
import app.article2.Page;
import app.article2.RelatedLink;
import app.article2.Tag;
import app.article2.TextBlock;
import json.JsonUtils;

public class ArticleParser {

    public static Article parseArticle(JsonObject json) {

        // Only the presence of "Id" picks the format; a capitalized object without it falls
        // through to the lowercase reader.
        if (json.has("Id")) {

            Article article = new Article();
            article.name = json.get("Id").getAsString();
            // "ArticleId" is read without a presence check, so capitalized input must always carry
            // it next to "Id".
            article.displayTitle = json.get("ArticleId").getAsString();

            if (json.has("ArticleType")) {
                // An ArticleType of 1 marks the article free and any other value sets false;
                // without the key, isFree keeps the Article default.
                article.isFree = json.get("ArticleType").getAsInt() == 1;
            }

            JsonElement titleJson = json.get("Title");
            if (titleJson != null && !titleJson.isJsonNull())
                article.headlineBlock = new TextBlock(titleJson);

            JsonElement byLineJson = json.get("Byline");
            if (byLineJson != null && !byLineJson.isJsonNull())
                article.summaryBlock = new TextBlock(byLineJson);

            JsonElement uidJson = json.get("Uid");
            if (uidJson != null && !uidJson.isJsonNull())
                article.shareUrl = uidJson.getAsString();

            JsonElement issueJson = json.get("Issue");
            if (issueJson != null && !issueJson.isJsonNull())
                article.issue = Issue.fromJson(issueJson.getAsJsonObject());

            // The list is created before the check so it exists whenever an article is returned; a
            // non-array "Blocks" aborts the whole parse with a RuntimeException, so this format
            // needs body text.
            article.textBlocks = new ArrayList<>();
            JsonElement blocksJson = json.get("Blocks");
            if (blocksJson.isJsonArray()) {
                for (JsonElement blocksJsonElement : blocksJson.getAsJsonArray())
                    article.textBlocks.add(new TextBlock(blocksJsonElement));
            } else {
                throw new RuntimeException("Article without text not supported!");
            }

            // Each video yields two entries at the same index: the MediaInfo in images and a
            // MediaArticle wrapping it in photos. Without "Videos" both lists stay unset here,
            // unlike the lowercase branch.
            JsonElement videosJson = json.get("Videos");
            if (videosJson != null && videosJson.isJsonArray()) {
                final JsonArray videos = videosJson.getAsJsonArray();
                article.images = new ArrayList<>(videos.size());
                article.photos = new ArrayList<>(videos.size());
                for (JsonElement e : videos) {
                    MediaInfo info = new MediaInfo(e.getAsJsonObject());
                    article.images.add(info);
                    article.photos.add(new MediaArticle(info));
                }
            }

            JsonElement images = json.get("Images");
            if (images != null && images.isJsonArray()) {
                for (JsonElement element : images.getAsJsonArray()) {
                    // Each image gets a back reference to this article through issueRef before it
                    // joins figures.
                    ArticleImage photo = ArticleImage.ArticleParser.parseArticle(element.getAsJsonObject());
                    photo.issueRef = article;
                    article.figures.add(photo);
                }
            }

            JsonElement subtitleJson = json.get("Subtitle");
            if (subtitleJson != null && !subtitleJson.isJsonNull())
                article.subtitleBlock = new TextBlock(subtitleJson);

            JsonElement annotationJson = json.get("Annotation");
            if (annotationJson != null && !annotationJson.isJsonNull())
                article.textBlock = new TextBlock(annotationJson);

            JsonElement relatedElement = json.get("Related");
            if (relatedElement != null && !relatedElement.isJsonNull()) {
                // Tiles get one FeedSection per related entry, while relatedArticles is created
                // but left empty; an empty or non-array "Related" leaves both lists unset.
                if (relatedElement.isJsonArray()) {
                    JsonArray related = relatedElement.getAsJsonArray();
                    if (related.size() > 0) {
                        article.tiles = new ArrayList<>();
                        article.relatedArticles = new ArrayList<>();
                        for (int i = 0; i < related.size(); i++) {
                            JsonObject relatedArticleJson = related.get(i).getAsJsonObject();
                            article.tiles.add(new FeedSection(relatedArticleJson));
                        }
                    }
                }
            }

            // Only the "Name" of each bookmark's first label enters tagSet, and bookmarks without
            // labels add nothing. Duplicates collapse: two bookmarks whose first labels are both
            // "Sports" give a one-element set.
            JsonElement socialInfoJsonElement = json.get("SocialInfo");
            if (socialInfoJsonElement != null && socialInfoJsonElement.isJsonObject()) {
                JsonObject socialInfoJson = socialInfoJsonElement.getAsJsonObject();
                JsonElement bookmarksJsonElement = socialInfoJson.get("Bookmarks");
                if (bookmarksJsonElement != null && bookmarksJsonElement.isJsonArray()) {
                    JsonArray bookmarksJson = bookmarksJsonElement.getAsJsonArray();
                    article.tagSet = new HashSet<>(bookmarksJson.size());
                    for (int i = 0; i < bookmarksJson.size(); i++) {
                        JsonObject bookmarkJson = bookmarksJson.get(i).getAsJsonObject();
                        JsonElement labelsJsonElement = bookmarkJson.get("Labels");
                        if (labelsJsonElement != null && labelsJsonElement.isJsonArray()) {
                            JsonArray labelsJson = labelsJsonElement.getAsJsonArray();
                            if (labelsJson.size() > 0) {
                                JsonObject labelJson = labelsJson.get(0).getAsJsonObject();
                                article.tagSet.add(labelJson.get("Name").getAsString());
                            }
                        }
                    }
                }
            }

            // These five keys are read unconditionally and must be present. Vote data lands in
            // page-named fields: pageIndex holds dislikes, pageHeight likes, pageWidth the current
            // user's vote and pageNumber the post count, the same roles the lowercase branch uses.
            article.ratio = json.get("Rate").getAsDouble();
            article.pageIndex = json.get("HateItVotes").getAsInt();
            article.pageHeight = json.get("LikeItVotes").getAsInt();
            article.pageWidth = json.get("CurrentUserVote").getAsInt();
            article.pageNumber = json.get("PostsCount").getAsInt();

            if (json.has("BookmarkId") && !json.get("BookmarkId").isJsonNull())
                article.legacyTitle = json.get("BookmarkId").getAsString();

            // A thumbnail Page exists only when "PageName" is set. Its number comes from "Page" or
            // else "PageNumber", its section from "Section" or else "SectionName"; with neither
            // key the field keeps its default.
            JsonElement pageNameJson = json.get("PageName");
            if (pageNameJson != null && !pageNameJson.isJsonNull()) {
                article.thumbnail = new Page();
                article.thumbnail.label = pageNameJson.getAsString();
                if (json.has("Page")) {
                    article.thumbnail.pageNumber = json.get("Page").getAsInt();
                } else if (json.has("PageNumber")) {
                    article.thumbnail.pageNumber = json.get("PageNumber").getAsInt();
                }

                if (json.has("Section")) {
                    article.thumbnail.section = json.get("Section").getAsString();
                } else if (json.has("SectionName")) {
                    article.thumbnail.section = json.get("SectionName").getAsString();
                }

            }

            // A continuation Page goes into article.image only for a positive "ContinuedFromPage";
            // in that case "ContinuedFromPageName" must also be present.
            if (json.has("ContinuedFromPage") && json.get("ContinuedFromPage").getAsInt() > 0) {
                article.image = new Page();
                article.image.pageNumber = json.get("ContinuedFromPage").getAsInt();
                article.image.label = json.get("ContinuedFromPageName").getAsString();
            }
            // "Language" sets both headline and kicker, then "OriginalLanguage" overrides only
            // kicker. With "en" and "fr", headline is "en" and kicker "fr"; with only "en", both
            // are "en".
            if (json.has("Language") && json.get("Language").isJsonPrimitive())
                article.kicker = article.headline = json.get("Language").getAsString();

            if (json.has("OriginalLanguage") && json.get("OriginalLanguage").isJsonPrimitive())
                article.kicker = json.get("OriginalLanguage").getAsString();

            // Gson maps "Source" onto Byline by reflection, whereas the lowercase branch builds
            // its Byline with Byline.fromJson.
            if (json.has("Source"))
                article.byline = new Gson().fromJson(json.get("Source"), Byline.class);


            if (json.has("Comment") && !json.get("Comment").isJsonNull()) {
                JsonObject commentJson = json.getAsJsonObject("Comment");
                // Gson's getAsJsonArray yields null when "Posts" is absent, which the check below
                // handles by leaving mediaItems unset.
                JsonArray postsArray = commentJson.getAsJsonArray("Posts");

                if (postsArray != null) {
                    article.mediaItems = new ArrayList<>(postsArray.size());
                    for (JsonElement e : postsArray)
                        article.mediaItems.add(new Comment(e.getAsJsonObject()));
                }
            }

            if (json.has("AnalyticProfiles") && !json.get("AnalyticProfiles").isJsonNull()) {
                JsonArray profilesArray = json.getAsJsonArray("AnalyticProfiles");

                article.links = new ArrayList<>(profilesArray.size());
                for (JsonElement e : profilesArray)
                    article.links.add(AnalyticProfile.ProfileParser.parse(e.getAsJsonObject()));
            }


            // "SimilarsCount" is required and is stored as priority.
            article.priority = json.get("SimilarsCount").getAsInt();
            parseClassificationTags(json, "Classification.Tags", article);
            parseLinks(json, "Links", article);
            return article;
        } else {
            Article article = new Article();

            // The "id" value serves as name, shareUrl and displayTitle alike, and is null when
            // missing.
            article.name = article.shareUrl = article.displayTitle = JsonUtils.getString(json, "id", null);

            String title = JsonUtils.getString(json, "title", null);
            if (title != null) {
                article.headlineBlock = new TextBlock(title);
            }

            String author = JsonUtils.getString(json, "author", null);
            if (author != null) {
                article.summaryBlock = new TextBlock(author);
            }

            String subtitle = JsonUtils.getString(json, "subtitle", null);
            if (subtitle != null) {
                article.subtitleBlock = new TextBlock(subtitle);
            }

            JsonObject issueJson = JsonUtils.getJsonObject(json, "issue");
            if (issueJson != null) {
                article.issue = Issue.fromJson(issueJson);
            }

            JsonObject publicationJson = JsonUtils.getJsonObject(json, "publication");
            if (publicationJson != null) {
                article.byline = Byline.fromJson(publicationJson);
            }

            // Images are indexed by their "id" so image paragraphs further down can attach
            // captions. A repeated id keeps both images in figures, but only the last one stays
            // reachable for captions.
            HashMap<String, ArticleImage> imageMap = new HashMap<>();
            JsonArray imagesJson = JsonUtils.getJsonArray(json, "images");

            if (imagesJson != null) {
                for (JsonElement element: imagesJson) {

                    String id = JsonUtils.getString(element, "id", null);
                    ArticleImage photo = ArticleImage.ArticleParser.parseArticle(element.getAsJsonObject());

                    photo.issueRef = article;
                    article.figures.add(photo);
                    imageMap.put(id, photo);
                }
            }

            // The three lists are created up front, so this branch always returns them non-null,
            // even when empty.
            article.textBlocks = new ArrayList<>();
            article.images = new ArrayList<>();
            article.photos = new ArrayList<>();

            // Paragraphs of type "text" or "title" become text blocks, image paragraphs only set a
            // caption, and other types are skipped. Without "paragraphs", "shortContent" becomes
            // the single text block.
            JsonArray paragraphsJson = JsonUtils.getJsonArray(json, "paragraphs");
            String shortContent = JsonUtils.getString(json,"shortContent", null);
            if (paragraphsJson != null) {
                for (JsonElement element: paragraphsJson) {

                    String paragraphType = JsonUtils.getString(element, "type", null);
                    if ("text".equals(paragraphType) || "title".equals(paragraphType)) {

                        article.textBlocks.add(new TextBlock(element));

                    } else if ("image".equals(paragraphType)) {

                        // add caption
                        String imageId = JsonUtils.getString(element, "imageId", null);
                        if (imageId != null) {

                            ArticleImage photo = imageMap.get(imageId);
                            String caption = JsonUtils.getString(element, "caption", null);
                            // A caption is applied only when its imageId matches a parsed image
                            // and the paragraph carries a caption.
                            if (photo != null && caption != null) {
                                photo.caption = new TextBlock(caption);
                            }
                        }
                    }
                }
            } else if (shortContent != null) {
                article.textBlocks.add(new TextBlock(shortContent));
            }

            // The article counts as free exactly when "paragraphs" is absent, whether or not
            // shortContent was found.
            article.isFree = paragraphsJson == null;

            JsonArray videos = JsonUtils.getJsonArray(json, "videos");
            if (videos != null) {
                for (JsonElement e : videos) {
                    MediaInfo info = new MediaInfo(e.getAsJsonObject());
                    article.images.add(info);
                    article.photos.add(new MediaArticle(info));
                }
            }

            JsonArray relatedJson = JsonUtils.getJsonArray(json, "related");
            // Same handling as the capitalized "Related": tiles per entry, relatedArticles empty,
            // nothing set for an empty array.
            if (relatedJson != null && relatedJson.size() > 0) {
                article.tiles = new ArrayList<>();
                article.relatedArticles = new ArrayList<>();
                for (int i = 0; i < relatedJson.size(); i++) {
                    JsonObject relatedArticleJson = relatedJson.get(i).getAsJsonObject();
                    article.tiles.add(new FeedSection(relatedArticleJson));
                }
            }
            JsonElement rateJson = JsonUtils.getJsonElement(json, "rate");
            // A missing "rate" gives a ratio of 0.
            article.ratio = rateJson == null ? 0 : rateJson.getAsDouble();
            JsonObject votesJson = JsonUtils.getJsonObject(json, "votes");
            // Each vote count defaults to 0 when "votes" exists; without "votes" these fields keep
            // the Article defaults.
            if (votesJson != null) {
                article.pageIndex = JsonUtils.getInt(votesJson, "dislikes", 0);
                article.pageHeight = JsonUtils.getInt(votesJson, "likes", 0);
                article.pageWidth = JsonUtils.getInt(votesJson, "userVote", 0);
            }

            article.pageNumber = JsonUtils.getInt(json, "comments.count", 0);

            // The page object is looked up inside the issue object, not at the top level of the
            // article.
            JsonObject pageJson = JsonUtils.getJsonObject(issueJson, "page");
            if (pageJson != null) {
                article.thumbnail = new Page();
                article.thumbnail.label = JsonUtils.getString(pageJson, "name", null);
                article.thumbnail.pageNumber = JsonUtils.getInt(pageJson, "number", 0);
            }

            article.headline = JsonUtils.getString(json, "language", null);
            // Kicker falls back to the language: "de" alone gives "de" for both fields, while "de"
            // plus an originalLanguage "fr" gives kicker "fr".
            article.kicker = JsonUtils.getString(json, "originalLanguage", article.headline);

            JsonArray profilesArray = JsonUtils.getJsonArray(json, "analyticProfiles");
            if (profilesArray != null) {
                article.links = new ArrayList<>(profilesArray.size());
                for (JsonElement e : profilesArray)
                    article.links.add(AnalyticProfile.ProfileParser.parse(e.getAsJsonObject()));
            }

            article.priority = JsonUtils.getInt(json, "similars.count", 0);
            parseClassificationTags(json, "classification.tags", article);
            parseLinks(json, "links", article);

            // This must follow the kicker assignment: an issue without a language code inherits
            // the article's original language, or its language as the fallback.
            if (article.issue != null
                    && article.issue.languageCode == null
                    && article.kicker != null) {
                article.issue.languageCode = article.kicker;
            }

            // A missing "access" value gives a layoutType of 2.
            article.layoutType = JsonUtils.getInt(json, "access", 2);

            return article;
        }

    }

    /**
     * Builds RelatedLink objects from the array at fieldName, reading each key in either
     * capitalization and skipping elements that are not objects. article.extras is always
     * replaced, with an empty list when the field is absent.
     */
    public static void parseLinks(JsonObject json, String fieldName, Article article) {

        ArrayList<RelatedLink> links = new ArrayList<>();
        JsonArray linksArray = JsonUtils.getJsonArray(json, fieldName);

        if (linksArray != null) {
            for (JsonElement element : linksArray) {
                if (element.isJsonObject()) {
                    JsonObject link = element.getAsJsonObject();
                    String relName = JsonUtils.getString(link, LinkRel.Unknown.name(), "Rel", "rel");
                    // Only an exact match with Continuation's value gives Continuation. Any other
                    // rel, including the LinkRel.Unknown name used as the default when the key is
                    // missing, becomes Unknown.
                    LinkRel rel = Objects.equals(relName, LinkRel.Continuation.getValue()) ? LinkRel.Continuation : LinkRel.Unknown;
                    // A missing href becomes an empty string, while text, type and title stay
                    // null.
                    String href = JsonUtils.getString(link, "", "Href", "href");
                    String text = JsonUtils.getString(link, null, "Text", "text");
                    String type = JsonUtils.getString(link, null, "Type", "type");
                    String title = JsonUtils.getString(link, null, "Title", "title");
                    links.add(new RelatedLink(href, text, rel, type, title));
                }
            }
        }

        article.extras = links;
    }

    /**
     * Builds Tag objects from the array at fieldName and always replaces article.ads, with an
     * empty list when nothing is found. An entry is kept only when it has a nonzero id and a
     * display name.
     */
    public static void parseClassificationTags(JsonObject json, String fieldName, Article article) {

        ArrayList<Tag> tags = new ArrayList<>();
        JsonArray tagsArray = JsonUtils.getJsonArray(json, fieldName);

        if (tagsArray != null) {
            for (JsonElement element : tagsArray) {
                if (element.isJsonObject()) {
                    JsonObject tag = element.getAsJsonObject();

                    int id = JsonUtils.getIntFromKeys(tag, 0, 0, "id", "Id");
                    String name = JsonUtils.getString(tag, null, "displayName", "DisplayName");

                    // The float literal widens to a double 0.0, which doubles as the "no weight"
                    // marker.
                    double weight = 0.0f;
                    String[] weightKeys = new String[]{"weight", "Weight"};
                    for (String key: weightKeys) {
                        JsonElement weightElement = JsonUtils.getJsonElement(tag, key);
                        if (weightElement != null) {
                            weight = weightElement.getAsDouble();
                        }
                        // The loop stops at the first nonzero weight, so a "weight" of 0 still
                        // lets "Weight" win: weight 0 plus Weight 0.5 gives 0.5. If both are 0 or
                        // absent, the weight stays 0.
                        if (weight != 0) {
                            break;
                        }
                    }

                    Tag parsed = null;
                    // An id of 0 counts as missing, so such an entry is dropped together with any
                    // entry that lacks a name.
                    if (id != 0 && name != null) {
                        parsed = new Tag(id, name, weight);
                    }
                    if (parsed != null) {
                        tags.add(parsed);
                    }
                }
            }
        }

        article.ads = tags;
    }
}
