package app.article3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.settings2.AppConfig;

import api.ImageUrlProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.common.NetworkUtils;

import app.resources.ScreenUtils;

import analytics2.AnalyticProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.Page;
import app.article2.Tag;

public class ArticleUtils {
    /**
     * Fills result step by step. A JSONException in the first block stops filling and returns what
     * was put so far, while the analytics block afterwards swallows any exception. An empty
     * serviceId switches image URLs to each figure's own URL, subject to network and settings
     * checks.
     */
    @SuppressLint("StringFormatInvalid")
    public static JSONObject articleToJson(Article article, String serviceId) {
        JSONObject result = new JSONObject();
        try {
            result.put("Uid", article.shareUrl);
            result.put("Id", article.getName());
            result.put("ArticleId", article.getFirstTitle());
            if (article.getSummaryBlock() != null) {
                result.put("Byline", article.getSummaryBlock().text);
            }
            if (article.subtitleBlock != null) {
                result.put("Subtitle", article.subtitleBlock.text);
            }
            if (article.creditBlock != null) {
                result.put("Copyright", article.creditBlock.text);
            }
            if (article.getBodyBlock() != null) {
                result.put("Annotation", article.getBodyBlock().text);
            }
            result.put("Rate", article.ratio);
            result.put("PostsCount", article.pageNumber);
            result.put("LikeItVotes", article.pageHeight);
            result.put("HateItVotes", article.pageIndex);
            result.put("CurrentUserVote", article.pageWidth);
            result.put("BookmarkId", article.legacyTitle);
            // article.thumbnail and article.issue are read here and below without null checks, so
            // both must be set.
            result.put("Page", article.thumbnail.pageNumber);
            result.put("PageName", article.thumbnail.label);
            result.put("Section", article.thumbnail.section);
            result.put("Language", article.issue.languageCode);
            result.put("OriginalLanguage", article.issue.languageCode);

            result.put("isDetailed", 1);

            JSONObject jsonIssue = new JSONObject();
            jsonIssue.put("Id", article.issue.getId());
            jsonIssue.put("isRadioAvailable", article.issue.getLibraryItem().isRadioSupported() ? 1 : 0);
            jsonIssue.put("mid", article.issue.getLibraryItem().getPublishTime());
            jsonIssue.put("Title", article.issue.getTitle());
            result.put("Issue", jsonIssue);


            // Title falls back to an empty string when the title block or its text is missing.
            if (article.getTitleBlock() != null && article.getTitleBlock().text != null) {
                result.put("Title", article.getTitleBlock().text);
            } else {
                result.put("Title", "");
            }

            JSONArray jsonBlocks = new JSONArray();

            // currentIndex becomes the position in Blocks where the given article's own lines
            // start, and textLength counts only that article's characters, not the rest of the
            // chain.
            int currentIndex = 0, textLength = 0;
            List<Article> chain = article.collectChain(true, true);
            for (Article i : chain) {
                // The guard keeps the first match unless that match sits at position 0. Example:
                // chain A, B, C with target B, where A gives two lines. A adds blocks 0 and 1,
                // then B matches and currentIndex becomes 2, so StartBlockIdx is 2.
                if (i.getName().equals(article.getName()) && currentIndex == 0) {
                    currentIndex = jsonBlocks.length();
                }
                for (String contentText : i.getTextLines(false, false, true)) {
                    jsonBlocks.put(contentText);
                    // Matching is by name, so any chain member sharing the article's name also
                    // adds to textLength.
                    if (i.getName().equals(article.getName())) {
                        textLength += contentText.length();
                    }
                }
            }

            AppConfig conf = AppComponent4.getInstance().getAppSettings();

            if (conf.appMode.showRssCopyright) {
                String copyright = AppComponent4.getInstance().appContext.getResources().getString(R.string.rss_copyright);
                int year = Calendar.getInstance().get(Calendar.YEAR);
                jsonBlocks.put(String.format(copyright, year));
            }


            result.put("Blocks", jsonBlocks);

            // Totals under ten characters are reported as zero: 9 gives 0, while 10 gives 10.
            result.put("CurrentTextLength", textLength < 10 ? 0 : textLength);
            result.put("StartBlockIdx", currentIndex);

            // The ContinuedFrom keys are set only when the previous link, its issue and that
            // issue's thumbnail all exist.
            if (article.prevLink != null && article.prevLink.getIssue() != null && article.prevLink.getIssue().thumbnail != null) {
                Page p = article.prevLink.getIssue().thumbnail;
                result.put("ContinuedFromPage", p.pageNumber);
                result.put("ContinuedFromPageName", p.label);
            }

            String mediaUrl = null;
            // mediaUrl is looked up only when there is no serviceId, and the call blocks until the
            // thumbnail URL resolves. With no current service it stays null, which drops every
            // figure in the loop below.
            if (TextUtils.isEmpty(serviceId)) {
                Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                if (service != null) {
                    mediaUrl = ImageUrlProvider.getThumbnailUrl(service).blockingGet();
                }
            }

            JSONArray jsonImages = new JSONArray();
            List<ArticleImage> figures = article.collectFigures();

            for (int i = 0, l = figures.size(); i < l; i++) {
                ArticleImage fig = figures.get(i);
                // Figures without a layout rectangle are skipped, because Width and Height are
                // read from it.
                if (fig.layoutRect == null) {
                    continue;
                }
                JSONObject jsonImage = new JSONObject();
                // With a serviceId the URL is serviceId?artId=...&regid=...; otherwise a figure's
                // own URL is used only when online, images are enabled and a thumbnail URL exists,
                // and the figure is dropped in every other case.
                if (!TextUtils.isEmpty(serviceId)) {
                    String format = String.format("artId=%s&regid=%s", fig.issueRef.getName(), fig.regionGuid);
                    jsonImage.put("Url", serviceId + "?" + format);
                } else if (NetworkUtils.isConnected() && !conf.appMode.imagesDisabled && !TextUtils.isEmpty(mediaUrl)) {
                    jsonImage.put("Url", fig.getUrl());
                } else {
                    continue;
                }
                // Id is the figure's position in the full list plus one, so skipped figures leave
                // gaps: if the first figure is skipped, the first entry gets Id 2.
                jsonImage.put("Id", i + 1);
                jsonImage.put("Width", fig.layoutRect.width);
                jsonImage.put("Height", fig.layoutRect.height);
                jsonImage.put("Text", fig.caption != null ? fig.caption.text : "");
                jsonImage.put("Byline", fig.byline != null ? fig.byline.text : "");
                jsonImages.put(jsonImage);
            }
            result.put("Images", jsonImages);

            JSONArray categories = new JSONArray();
            // Each Tag in article.ads becomes one entry under Classification.Tags; an empty list
            // gives an empty Tags array.
            for (int i = 0; i < article.ads.size(); i++) {
                Tag tag = article.ads.get(i);
                JSONObject jsonCategory = new JSONObject();
                jsonCategory.put("id", tag.tagId);
                jsonCategory.put("displayName", tag.tagName);
                jsonCategory.put("weight", tag.weight);
                categories.put(jsonCategory);
            }
            JSONObject classification = new JSONObject();
            classification.put("Tags", categories);
            result.put("Classification", classification);

        } catch (JSONException e) {
            e.printStackTrace();
            // Returning here skips the analytics block, leaving only the keys put before the
            // failure.
            return result;
        }

        try {
            // AnalyticProfiles is added only when tracking is on and the issue has at least one
            // profile. Any failure, including one from the blocking lookup, leaves result without
            // that key.
            if (AppComponent4.getInstance().getReaderManager().isTrackingEnabled()) {
                List<AnalyticProfile> profileList = AppComponent4.getInstance().getSubscriptionManager().cache.getIssueProfiles(article.issue).blockingGet();
                if (!profileList.isEmpty()) {
                    JSONArray analyticProfiles = new JSONArray();
                    for (AnalyticProfile ap : profileList) {
                        analyticProfiles.put(analyticProfileToJson(ap));
                    }
                    if (analyticProfiles.length() > 0) {
                        result.put("AnalyticProfiles", analyticProfiles);
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return result;
    }

    public static void copyToClipboard(String copyText) {
        StringBuilder builder = new StringBuilder(copyText).append("\n\n");
        String string = AppComponent4.getInstance().appContext.getString(R.string.copyright_receipt_article);
        String string2 = AppComponent4.getInstance().appContext.getString(R.string.copyright_send_by_article);
        copyText = builder.append(buildCopyrightText(string2, string)).toString();
        Context appContext = AppComponent4.getInstance().appContext;
        String string3 = appContext.getString(R.string.copied_to_clipboard);
        ScreenUtils.copyToClipboard(appContext, string3, copyText, string3);
    }

    public static String buildShareText(Article article, String link) {
        Resources res = AppComponent4.getInstance().appContext.getResources();
        StringBuilder content = new StringBuilder();
        if (article.getBodyBlock() != null && !TextUtils.isEmpty(article.getBodyBlock().text)) {
            content.append(article.getBodyBlock().text).append(". ");
        }
        try {
            // The limit is checked only after each whole string is appended, so the excerpt can
            // run well past 255. Example: a 100-character body plus ". " gives 102, and a
            // 150-character line brings it to 252, which is still not over. The next 80-character
            // line ends the loop at 332.
            final int minimumContentSize = 255;
            List<String> allContents = article.getAllText();
            for (String c : allContents) {
                content.append(c);
                if (content.length() > minimumContentSize) {
                    break;
                }
            }
        } catch (IOException e) {
            // If reading the text fails, the excerpt keeps whatever was appended before the
            // exception.
            e.printStackTrace();
        }

        final String br = "<br>";
        StringBuilder builder = new StringBuilder();
        if (article.getTitleBlock() != null && !TextUtils.isEmpty(article.getTitleBlock().text)) {
            builder.append("<b>").append(article.getTitleBlock().text).append("</b>").append(br);
        }
        builder.append(article.issue.getTitle()).append(" | ");
        // Locale.US keeps the month abbreviation in English whatever the device language; the
        // pattern gives an unpadded day and a four-digit year.
        builder.append(new SimpleDateFormat("MMM d yyyy", Locale.US).format(article.issue.getDate())).append(br).append(br);
        if (article.getSummaryBlock() != null && !TextUtils.isEmpty(article.getSummaryBlock().text)) {
            builder.append(article.getSummaryBlock().text).append(br);
        }
        builder.append(br)
                .append(content).append("...")
                .append(String.format(" <a href=\"%s\">%s</a>", link, res.getString(R.string.more))).append(br).append(br)
                .append(String.format("<a href=\"%s\">%s</a>", link, link))
                .append("<br><br>&#8212&#8212&#8212").append(br).append(br)
                .append(res.getString(R.string.copyright));
        return builder.toString();
    }

    public static String buildCopyrightText(String send, String receipt) {
        Resources res = AppComponent4.getInstance().appContext.getResources();
        final String rightsFormat = res.getString(R.string.copyright) + res.getString(R.string.copyright_address);
        return rightsFormat
                .replace("$YEAR", "" + Calendar.getInstance().get(Calendar.YEAR))
                .replace("$SENT", send)
                .replace("$RECEIPT", receipt);
    }

    /**
     * Copying is allowed for a registered user of the given service, or when either the OEM build
     * or the app mode enables copying; a null service relies on those two flags alone.
     */
    public static boolean canCopy(Service service) {
        AppConfig appSettings = AppComponent4.getInstance().getAppSettings();
        return (service != null && service.isRegisteredUser()) || (appSettings.oemBuildParams.copyEnabled) || (appSettings.appMode.copyEnabled);
    }

    /**
     * On a JSONException the object is returned holding whichever of the four keys were already
     * put.
     */
    public static JSONObject analyticProfileToJson(AnalyticProfile ap) {
        JSONObject result = new JSONObject();
        try {
            result.put("Id", ap.id);
            result.put("Type", ap.type);
            result.put("TrackerId", ap.trackerID);
            result.put("Version", ap.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Toggles the article's read-later state (as IssueUtilsKt.createReadLaterCollection). */
    public static io.reactivex.Completable createReadLaterCollection(com.evsanor.pressreader.android.core.Service service,
            Article article, kotlin.jvm.functions.Function0<kotlin.Unit> onDone) {
        return app.startup.IssueUtilsKt.createReadLaterCollection(service, article, onDone);
    }
}
