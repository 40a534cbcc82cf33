/*
 * Holds one article's display data, filled once from one of two sources: an XML config node plus
 * its catalog item, or a loaded Article. Every field except caption is final, so each constructor
 * must assign all of them. The config path requires many attributes and parses the numeric ones,
 * throwing when any is missing or malformed. The Article path falls back to empty strings, zero or
 * null wherever data is absent.
 */
package issue;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.Byline;
import app.article2.Issue;
import app.article2.Page;
import app.article2.PageRect;
import app.article2.TextBlock;
import app.resources.ScreenUtils;

import catalog.ImageInfo;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import xml.Config;

public final class ArticleInfo {
    public final Article article;
    public final String articleId;
    public final String articleKey;
    public final String articleIdLong;
    public final String title;
    public final String subtitle;
    public final PageRect bounds;
    public final String audioUrl;
    public final String pictureUrl;
    public final String imageUrl;
    public final Date publishDate;
    public final int pageNumber;
    public final String regionId;
    /**
     * This is the only non-final field. The Article constructor sets it from the section name, and
     * the config constructor leaves it null.
     */
    public String caption;
    public final Rect pictureRect;

    /** The article's issue; null for articles read from a config node. */
    public Issue getIssue() {
        return article == null ? null : article.issue;
    }

    /** The article's page number, by which the page previews key their pages. */
    public int getPageIndex() {
        return pageNumber;
    }

    /**
     * These attributes are required: article-id, article-id-long, article-key, title,
     * article-audio-url, user-vote, like-it-votes, hate-it-votes and page-number. The Intrinsics
     * checks throw when any of them is absent.
     */
    public ArticleInfo(final Config config, final CatalogItem catalogItem,Date publishDate) {
        String  str;
        String  str1;
        this.article = null;

        str = config.attributes.get("article-id");
        Intrinsics.checkNotNullExpressionValue((Object)str, "xmlNode.getAttribute(\"article-id\")");
        this.articleId = str;

        str = config.attributes.get("article-id-long");
        Intrinsics.checkNotNullExpressionValue((Object)str, "xmlNode.getAttribute(\"article-id-long\")");
        this.articleIdLong = str;

        str = config.attributes.get("article-key");
        Intrinsics.checkNotNullExpressionValue((Object)str, "xmlNode.getAttribute(\"article-key\")");
        this.articleKey = str;

        String title = config.attributes.get("title");
        Intrinsics.checkNotNullExpressionValue((Object)title, "xmlNode.getAttribute(\"title\")");
        this.title = title;

        String x = config.attributes.get("article-x");
        String y = config.attributes.get("article-y");
        String w = config.attributes.get("article-width");
        String h = config.attributes.get("article-height");
        // The four position attributes go to PageRect unchecked, so any of them may be null here.
        PageRect bounds1 = new PageRect(x, y, w, h);
        this.bounds = bounds1;

        String articleAudioUrl;
        articleAudioUrl = config.attributes.get("article-audio-url");
        Intrinsics.checkNotNullExpressionValue((Object)articleAudioUrl, "xmlNode.getAttribute(\"article-audio-url\")");
        this.audioUrl = articleAudioUrl;

        String pictureUrl =  config.attributes.get("picture-url");
        if(pictureUrl == null){
            pictureUrl = "";
        }
        this.pictureUrl = pictureUrl;

        Rect pictureRect = null;
        String pictureWidthStr =  config.attributes.get("picture-width");
        String pictureHeightStr =  config.attributes.get("picture-height");

        // A picture rect is made only when both sizes are present. For example, width 300 and
        // height 200 give Rect(0,0,300,200). A non-numeric value makes parseInt throw
        // NumberFormatException.
        if (pictureWidthStr != null && pictureHeightStr != null){
            int pictureWidth = Integer.parseInt(config.attributes.get("picture-width"));
            int pictureHeight = Integer.parseInt(config.attributes.get("picture-height"));
            pictureRect = new Rect(0,0,pictureWidth,pictureHeight);
        }
        this.pictureRect =  pictureRect;

        // vote attributes are parsed only to validate them
        String userVoteStr = config.attributes.get("user-vote");
        Intrinsics.checkNotNullExpressionValue((Object)userVoteStr, "xmlNode.getAttribute(\"user-vote\")");
        Integer.parseInt(userVoteStr);

        String articleIdLongStr = config.attributes.get("like-it-votes");
        Intrinsics.checkNotNullExpressionValue((Object)articleIdLongStr, "xmlNode.getAttribute(\"like-it-votes\")");
        Integer.parseInt(articleIdLongStr);

        articleIdLongStr = config.attributes.get("hate-it-votes");
        Intrinsics.checkNotNullExpressionValue((Object)articleIdLongStr, "xmlNode.getAttribute(\"hate-it-votes\")");
        Integer.parseInt(articleIdLongStr);

        articleIdLongStr = config.attributes.get("page-number");
        Intrinsics.checkNotNullExpressionValue((Object)articleIdLongStr, "xmlNode.getAttribute(\"page-number\")");
        this.pageNumber = Integer.parseInt(articleIdLongStr);

        // regionId reads the same attribute as articleIdLong, so in this path the two always hold
        // equal strings.
        articleIdLongStr = config.attributes.get("article-id-long");
        Intrinsics.checkNotNullExpressionValue((Object)articleIdLongStr, "xmlNode.getAttribute(\"article-id-long\")");
        this.regionId = articleIdLongStr;

        // The subtitle is the catalog item's title, or an empty string when there is no item or
        // the item has no title.
        String subtitle = catalogItem != null && (str1 = catalogItem.title) != null ? str1: "";

        this.subtitle = subtitle;

        String imageUrl = null;
        ImageInfo rights;
        if(catalogItem != null && (rights = catalogItem.rights) != null){
            // blockingGet() blocks the constructing thread until the image URL is available; the icon size
            // is 24dp in pixels.
            imageUrl = ImageInfo.ImageLoader.loadImage(rights.whiteImageId, ScreenUtils.dpToPx(24)).blockingGet();
        }
        this.imageUrl = imageUrl;

        // The date is stored exactly as passed in and may be null.
        this.publishDate = publishDate;
    }


    /**
     * A null article fails the check at once. Missing optional parts of a valid article fall back
     * to empty strings, zero or null.
     */
    @SuppressLint({"CheckResult"})
    public ArticleInfo(final String audioUrlBase, Article article) {
        Intrinsics.checkNotNullParameter((Object)article, "article");
        String str;
        // articleId prefers the share URL and falls back to the article name. The name also fills
        // articleKey, articleIdLong and regionId.
        if ((str = article.shareUrl) == null) {
            str = article.getName();
            Intrinsics.checkNotNullExpressionValue((Object)str, "article.longArticleId");
        }
        this.article = article;

        this.articleId = str;

        str = article.getName();
        Intrinsics.checkNotNullExpressionValue((Object)str, "article.longArticleId");
        this.articleKey = str;

        str = article.getName();
        Intrinsics.checkNotNullExpressionValue((Object)str, "article.longArticleId");

        this.articleIdLong = str;

        TextBlock titleBlock = article.getTitleBlock();
        String titleText;
        if (titleBlock == null || (titleText = titleBlock.text) == null) {
            titleText = "";
        }
        this.title = titleText;


        // Bounds copy the region's position and size, or become an all-zero PageRect when there is
        // no region. pictureRect keeps only the size, anchored at the origin, or is null.
        Rect region = article.getRegion(true);
        this.bounds = region != null ? new PageRect(region.left, region.top, region.width(), region.height()) : new PageRect(0, 0, 0, 0);
        this.pictureRect = region != null ? new Rect(0, 0, region.width(), region.height()) : null;

        // The audio URL is base + articleId + a suffix. With base "a/" and id "7": kicker and
        // headline both "K" give a/7$_K.mp3, while kicker "K" and headline "H" give a/7$K_H.mp3.
        // With no base the URL is empty.
        if (audioUrlBase != null) {
            if (Intrinsics.areEqual((Object)article.kicker, (Object)article.headline)) {
                str = audioUrlBase + this.articleId + "$_" + article.kicker + ".mp3";
            } else {
                str = audioUrlBase + this.articleId + "$" + article.kicker + "_" + article.headline + ".mp3";
            }
        } else {
            str = "";
        }

        this.audioUrl = str;

        // The picture comes from the lead image, else the largest photo. It stays empty when
        // neither exists or the chosen image's URL is null.
        String pictureUrl = "";
        ArticleImage lead = article.lead;

        if (lead == null) {
            lead = article.findLargestPhoto();

        }
        String leadUrl;
        if (lead != null && (leadUrl = lead.getUrl()) != null) {
            pictureUrl = leadUrl;
        }

        this.pictureUrl = pictureUrl;

        // The page number is the thumbnail page's number, or 0 when the article has no thumbnail.
        int pageNumber = 0;
        Page thumb = article.thumbnail;
        if(thumb !=null){
            pageNumber =  thumb.pageNumber;
        }

        this.pageNumber = pageNumber;

        str = article.getName();
        Intrinsics.checkNotNullExpressionValue((Object)str, "article.regionId");
        this.regionId = str;

        String subtitle = "";
        Issue issue = article.issue;
        if(issue != null){
         String issueTitle = issue.getTitle();
         if(issueTitle != null){
             subtitle = issueTitle;
         }
        }
        this.subtitle = subtitle;

        this.caption = article.getSectionName();

        // The preview is requested at 24dp converted to pixels, the same size the config path uses
        // for its image. It stays null when there is no issue.
        String previewUrl = null;
        Issue issue1 = article.issue;
        if(issue1 != null){
            if(issue1 != null){
                previewUrl = issue1.getPreviewUrl(ScreenUtils.dpToPx(24));
            }
        }
        this.imageUrl = previewUrl;

        // The publish date is the issue's date. Without an issue it is the byline's creation date,
        // or null when there is no byline either.
        Date date;
        issue1 = article.issue;
        if(issue1 == null){
            Byline byline = article.byline;
            if(byline != null) {

                date = byline.getCreated();
            }else {
                date = null;
            }
        }else{
            date = issue1.getDate();
        }
        this.publishDate = date;

    }

}
