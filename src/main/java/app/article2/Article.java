/*
 * Holds one article of an issue or feed: its text blocks, page regions, images, metadata, and
 * links to the previous and next parts of a story continued across pages. Most content getters
 * walk the list built by collectChain, which follows prevLink backwards and nextLink forwards.
 * Parts of a continued story therefore pool their text, figures and titles. Text is read lazily
 * from a zip entry named by fileName in loadTextBlocks, and an optional ".h" entry of 16-bit
 * little-endian offsets adds soft hyphens into a second list, lineBlocks. Several getters keep
 * their first result in a field (previewText and the cached*Block fields), so later changes to the
 * chain do not show in them.
 */
package app.article2;

import android.graphics.Rect;
import android.text.TextUtils;

import analytics2.AnalyticProfile;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.social.Category;
import app.social.Comment;
import app.files.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Article implements Cloneable {

    public Issue issue;
    /**
     * Defaults to 2, the one value isMainLayout treats as the main layout.
     */
    public int layoutType = 2;
    /**
     * Null until loadTextBlocks has finished, even when that load failed; volatile so the
     * unsynchronized first null check in loadTextBlocks sees a finished list.
     */
    public volatile List<TextBlock> textBlocks;
    /**
     * Lines with soft hyphens from the ".h" entry, or the very same list as textBlocks when there
     * is no such entry; getTextLines reads it only when hyphenated lines are asked for.
     */
    public List<TextBlock> lineBlocks;

    /**
     * Page rectangles of the article body; getRegion merges them into one bounding box.
     */
    public final List<PageRect> regions = new ArrayList<>();
    public List<ArticleImage> figures = new ArrayList<>();

    public String name;
    @Deprecated
    public String legacyTitle;

    public int priority;
    public String fileName;
    public String separator = "";
    public TextBlock textBlock;
    public TextBlock headlineBlock;
    public TextBlock summaryBlock;
    public TextBlock captionBlock;
    public List<MediaInfo> images;
    public List<ArticleImage> photos;
    public Page image;
    public Page thumbnail;
    public TextBlock subtitleBlock;
    public TextBlock creditBlock;

    public JsonElement json;
    /** The feed block's "enriches" json, kept as the server sent it; null when absent. */
    public JsonElement enriches;
    public ArticleImage lead;
    public String shareUrl;
    public int pageWidth;
    public int pageHeight;
    public int pageNumber;
    public int pageIndex;
    public double ratio;
    public String headline;
    public String kicker;
    public Byline byline;
    public IssueLookup prevLink;
    public IssueLookup nextLink;
    public boolean enabled = true;
    public boolean isFree;
    public boolean isMain;
    public int commentCount;
    public ArrayList<Comment> mediaItems;
    /**
     * Replaced as a whole by setReadIdsFromJson and setReadIdsFrom; hasReadIds only checks whether
     * it is empty.
     */
    public Set<String> readIds = new HashSet<>();
    public Set<String> tagSet;
    public List<String> keywords;
    public List<AnalyticProfile> links;
    public List<Tag> ads = new ArrayList<>();
    public List<RelatedLink> extras = new ArrayList<>();
    public List<FeedSection> tiles;
    public HomeFeedSection feedSection;
    public IssueLayout section;
    public String previewText;
    public float scale;
    public String displayTitle;
    public List<Article> relatedArticles;
    /** Feed sections the article is listed in; a copy shown as the head of its own similar-articles list drops them. */
    public List<HomeFeedSection> feedSections;
    /** Number of related articles the server reported (set to 0 on such a head copy). */
    public int relatedCount;
    /**
     * Text fields of the article as the article service sends them; the details view copies them
     * from a newer copy of the same article when it refreshes in place.
     */
    public String title;
    public String subtitle;
    public String content;
    public String summary;
    public List<String> authors;
    /** ISO code of the article's language, and of the language it was translated from. */
    public String language;
    public String originalLanguage;
    /** The card view the article was last bound to; a tap on the card opens the article from it. */
    public transient android.view.View origin;
    public boolean translated;
    public int votesUp;
    public int votesDown;
    public float rating;
    /** Web address of the article. */
    public String url;
    /** Share of the article read, 0 to 100; a refreshed article starts at 0. */
    public int readProgress;
    /**
     * Caches filled by getSummaryBlock, getBodyBlock and findTitleBlock with the first non-empty
     * block in the chain; nothing here clears them.
     */
    public TextBlock cachedSummaryBlock;
    public TextBlock cachedTextBlock;
    public TextBlock cachedTitleBlock;
    public PageEntry renderer;
    /** Where the article was opened from, handed on to the native reader; null when unknown. */
    public model.ArticleLocation details;
    /** Length of the article's text in characters, counted once by the flow list; 0 until then. */
    public float textLength;


    /**
     * Bounding box of all rectangles, or null for a null or empty list; the first rectangle's
     * toRect result is grown in place with union, for example (0,0,10,10) and (5,5,20,20) give
     * (0,0,20,20).
     */
    public static Rect unionRect(List<PageRect> rects) {
        if (rects != null && !rects.isEmpty()) {
            Rect unionRect = null;
            for (PageRect rect : rects) {
                if (unionRect == null) {
                    unionRect = rect.toRect();
                } else {
                    unionRect.union(rect.toRect());
                }
            }
            return unionRect;
        }
        return null;
    }

    public boolean hasReadIds() {
        return readIds.size() > 0;
    }

    /**
     * True only when the OEM setting checkDownloadLicense is on and the issue, its library item or
     * that item's license is missing; with the setting off it is always false.
     */
    public boolean needsLicense() {
        if (AppComponent4.getInstance().getAppSettings().oemBuildParams.checkDownloadLicense) {
            if (issue == null || issue.getLibraryItem() == null || !issue.getLibraryItem().isLicensed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills textBlocks with one block per non-blank line of the zip entry fileName, and lineBlocks
     * with the same text split again after soft hyphens are added from the entry fileName + ".h".
     */
    public void loadTextBlocks(ZipFile zipFile) {
        if (textBlocks == null) {
            // Double-checked lock: textBlocks is set only once the load has ended, so a failed or
            // empty load still counts as done and is never retried.
            synchronized (Article.this) {
                if (textBlocks == null) {
                    final List<TextBlock> blocks = new ArrayList<>();
                    // No file name gives an empty list and no zip access; the load still counts as
                    // done.
                    if (fileName == null || fileName.length() == 0) {
                        textBlocks = blocks;
                        return;
                    }
                    try {
                        ZipEntry entry;
                        InputStream i = zipFile.getInputStream(zipFile.getEntry(fileName));
                        final InputStreamReader streamReader = new InputStreamReader(i);
                        final BufferedReader reader = new BufferedReader(streamReader);
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                if (!TextUtils.isEmpty(line.trim())) {
                                    blocks.add(new TextBlock(line));
                                }
                            }
                        } finally {
                            FileUtils.closeQuietly(reader);
                            FileUtils.closeQuietly(streamReader);
                            FileUtils.closeQuietly(i);
                        }

                        // Without a ".h" entry the plain blocks also serve as the hyphenated
                        // lines.
                        entry = zipFile.getEntry(fileName + ".h");
                        if (entry == null) {
                            lineBlocks = blocks;
                        } else {
                            //lines build with hyphenations possible
                            final StringBuilder lines = new StringBuilder();
                            for (TextBlock b : blocks) {
                                lines.append(b);
                                lines.append("\r\n");
                            }
                            final String lineChars = lines.toString();
                            final DataInputStream hIn = new DataInputStream(new BufferedInputStream(zipFile.getInputStream(entry)));
                            try {
                                // Each offset takes two bytes; an entry whose size is unknown (-1)
                                // gives 0 here, so no hyphens are added and the whole text is
                                // copied unchanged.
                                final long cnt = entry.getSize() / 2;
                                int offset = 0;
                                int linePos = 0;
                                final StringBuilder buf = new StringBuilder();
                                while (linePos < cnt) {
                                    linePos++;
                                    // Offsets are little-endian: bytes 0x0A 0x00 read as 0x0A00,
                                    // and reverseBytes turns that into 10; the mask below keeps
                                    // values over 32767 positive, up to 65535.
                                    int len = Short.reverseBytes(hIn.readShort());
                                    int endIndex = (len & 0xFFFF);
                                    // Offsets must not go backwards and must fall within the text,
                                    // otherwise they are skipped; for "hello world\r\n" with
                                    // offsets 3 and 8 the result is "hel", soft hyphen, "lo wo",
                                    // soft hyphen, "rld\r\n".
                                    if (endIndex >= offset && endIndex <= lineChars.length()) {
                                        buf.append(lineChars.substring(offset, endIndex));
                                        buf.append('\u00AD'); //add 0xAD to hyphenate
                                        offset = endIndex;
                                    }
                                }
                                // Text after the last offset is kept as it is, with no hyphen.
                                if (offset < lineChars.length()) {
                                    buf.append(lineChars.substring(offset));
                                }
                                lineBlocks = new ArrayList<>();
                                // The hyphenated string is split back into lines, so a soft hyphen
                                // stays inside the line where its offset fell.
                                final BufferedReader reader2 = new BufferedReader(new StringReader(buf.toString()));
                                try {
                                    String line;
                                    while ((line = reader2.readLine()) != null) {
                                        if (!TextUtils.isEmpty(line.trim())) {
                                            lineBlocks.add(new TextBlock(line));
                                        }
                                    }
                                } finally {
                                    FileUtils.closeQuietly(reader2);
                                }

                            } finally {
                                FileUtils.closeQuietly(hIn);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        textBlocks = blocks;
                    }
                }
            }
        }
    }

    /**
     * Each element must be an object with an "id" string, or Gson throws midway and leaves readIds
     * partly refilled after the clear.
     */
    public void setReadIdsFromJson(JsonArray json) {
        readIds.clear();
        for (JsonElement element : json) {
            readIds.add(element.getAsJsonObject().get("id").getAsString());
        }
    }

    public void setReadIdsFrom(List<Category> categories) {
        readIds.clear();
        for (Category category : categories) {
            readIds.add(category.id);
        }
    }

    /**
     * Returns the widest photo or figure across the whole chain whose layout rectangle is at most
     * 7 times longer than it is wide; 600x100 (ratio 6) can win, while 700x90 (about 7.8) is
     * skipped.
     */
    public ArticleImage findLargestPhoto() {
        final List<ArticleImage> photos = new LinkedList<>();
        if (this.photos != null) {
            photos.addAll(this.photos);
        }
        photos.addAll(collectFigures());
        ArticleImage photo = null;
        int width = 0;
        for (ArticleImage p : photos) {
            if (p.layoutRect != null) {
                final float ratio = p.layoutRect == null ? 0 :
                        (Math.max(p.layoutRect.width, p.layoutRect.height) * 1f / Math.min(p.layoutRect.width, p.layoutRect.height));
                // A zero side gives an infinite or NaN ratio, and both fail the 7f test.
                if (ratio != 0 && ratio <= 7f) {
                    // Strict comparison, so among equal widths the first photo listed wins, and a
                    // rectangle of width 0 is never picked.
                    if (p.layoutRect.width > width) {
                        width = p.layoutRect.width;
                        photo = p;
                    }
                }
            }
        }
        return photo;
    }

    /**
     * Passes the section on to every tile so that tiles and article report the same section.
     */
    public void setFeedSection(HomeFeedSection section) {
        feedSection = section;
        if (tiles != null) {
            for (FeedSection sec : tiles) {
                sec.feedSection = section;
            }
        }
    }

    public void setDimensions(int width, int height, int pageIndex) {
        pageWidth = width;
        pageHeight = height;
        this.pageIndex = pageIndex;
    }

    public boolean isMainLayout() {
        return layoutType == 2;
    }


    /**
     * Shallow copy: lists, blocks, links and caches are shared with the original, so changing a
     * list in the copy also changes it in the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            return (Article) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same shallow copy as clone, but without the checked exception, for callers that need an
     * Article.
     */
    public Article copy() {
        try {
            return (Article) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Falls back to the first part of the chain with body text, starting from the earliest
     * previous part; a found block is cached, but a null result is not, so the search runs again
     * on the next call.
     */
    public TextBlock getBodyBlock() {
        if (textBlock == null || TextUtils.isEmpty(textBlock.text)) {
            if (cachedTextBlock == null) {
                for (Article article : collectChain(true, true)) {
                    if (article.textBlock != null && !TextUtils.isEmpty(article.textBlock.text)) {
                        cachedTextBlock = article.textBlock;
                        break;
                    }
                }
            }
            return cachedTextBlock;
        }
        return textBlock;
    }

    /**
     * The body regions merged into one box, plus the headline's regions if asked for; null when
     * neither has any rectangle.
     */
    public Rect getRegion(boolean includeHeadline) {
        Rect unionRect = Article.unionRect(regions);
        if (includeHeadline && headlineBlock != null) {
            Rect headRect = Article.unionRect(headlineBlock.regions);
            if (unionRect == null) {
                unionRect = headRect;
            } else {
                if (headRect != null) {
                    unionRect.union(headRect);
                }
            }
        }
        return unionRect;
    }

    public String getFirstTitle() {
        // Index 0 is the earliest previous part, or this article when it has none; collectChain
        // adds only non-null articles.
        Article a = collectChain(true, true).get(0);
        return a != null ? a.getName() : getName();
    }

    /**
     * Same fallback and caching as getBodyBlock, applied to the summary.
     */
    public TextBlock getSummaryBlock() {
        if (summaryBlock == null || TextUtils.isEmpty(summaryBlock.text)) {
            if (cachedSummaryBlock == null) {
                for (Article article : collectChain(true, true)) {
                    if (article.summaryBlock != null && !TextUtils.isEmpty(article.summaryBlock.text)) {
                        cachedSummaryBlock = article.summaryBlock;
                        break;
                    }
                }
            }
            return cachedSummaryBlock;
        }
        return summaryBlock;
    }

    public String getSectionName() {
        return feedSection != null ? feedSection.title : null;
    }

    /**
     * Figures from every part of the chain in reading order; figures that are null or have no
     * layout rectangle are left out.
     */
    public List<ArticleImage> collectFigures() {
        final List<ArticleImage> figures = new ArrayList<>();
        for (Article article : collectChain(true, true)) {
            if (article.figures != null && !article.figures.isEmpty()) {
                for (ArticleImage fig : article.figures) {
                    if (fig != null && fig.layoutRect != null) {
                        figures.add(fig);
                    }
                }
            }
        }
        return figures;
    }

    /** The article's id (its name before a display title is set). */
    public String getId() {
        return name;
    }

    /** The id the server knows the article by, as offline actions store it ("article_id"). */
    public String getArticleId() {
        return getId();
    }

    public String getName() {
        // A non-empty display title wins over the id held in name.
        return !TextUtils.isEmpty(displayTitle) ? displayTitle : name;
    }

    /** The layout of the issue the article was parsed from (its section field); null if none. */
    public IssueLayout getIssueLayout() {
        return section;
    }

    /** The page the article is printed on, from the issue layout; null when it is not loaded. */
    public Page getPage() {
        return section != null ? section.getPage(pageNumber) : null;
    }

    /**
     * Builds the preview from this part and the parts after it, adding whole unhyphenated lines
     * until the text reaches at least 700 characters, so the last line can take it past 700. The
     * result is cached on the first call, including an empty string if no blocks are loaded yet.
     */
    public String getPreviewText() {
        if (previewText == null) {
            final List<String> lines = getTextLines(false, true, false);
            StringBuilder body = new StringBuilder();
            int i = 0;
            while (body.length() < 700) {
                if (i >= lines.size()) {
                    break;
                }
                final String chunk = lines.get(i);
                if (!chunk.isEmpty()) {
                    body.append(chunk).append("\n");
                }
                i++;
            }
            previewText = body.toString();
        }
        return previewText;
    }

    /**
     * Returns the first comment whose author or opinion the current user follows, or null.
     */
    public Comment getMediaItem() {
        if (mediaItems != null) {
            for (Comment comment : mediaItems) {
                boolean isFollowing = false;
                if (comment.author != null) {
                    isFollowing = comment.author.followedByCurrentUser;
                }
                if (comment.opinion != null) {
                    isFollowing = isFollowing || comment.opinion.followedByCurrentUser;
                }
                if (isFollowing) {
                    return comment;
                }
            }
        }
        return null;
    }

    /**
     * The name, not the display title, of the first part flagged isMain; if no part has the flag,
     * the earliest part's name.
     */
    public String getMainTitle() {
        final List<Article> chain = collectChain(true, true);
        for (Article article : chain) {
            if (article.isMain) {
                return article.name;
            }
        }
        return chain.get(0).name;
    }

    /**
     * Builds channel/date/headline: the channel and creation date come from the byline, or else
     * the masthead and date digits come from the issue. The result is cut to 100 characters, so a
     * 13-character prefix and a 120-character headline keep only 87 headline characters.
     * headlineBlock must be set.
     */
    public String buildSlug() {
        String prefix = "";
        try {
            if (byline != null) {
                prefix = String.format("%s/%s/",
                        byline.getChannelId(),
                        byline.formatCreatedWith("yyyyMMdd", Locale.US));
            } else if (issue != null) {
                prefix = String.format("%s/%s/",
                        issue.getMastheadUrl(),
                        issue.getDateDigits());
            }
        } catch (Exception e) {
            Logger.error("Article slug", e);
        }
        String slug = prefix + headlineBlock.text;
        final int max = 100;
        if (slug.length() > max) {
            slug = slug.substring(0, max);
        }
        return slug;
    }

    /**
     * Same source order as buildSlug: the byline first, then the issue, else an empty string;
     * unlike buildSlug, a byline formatting failure is not caught here.
     */
    public String getDateString() {
        String date = "";
        if (byline != null) {
            date = byline.formatCreatedWith("yyyyMMdd", Locale.US);
        } else if (issue != null) {
            date = issue.getDateDigits();
        }
        return date;
    }

    public String getChannelName() {
        String channelName = "";
        if (byline != null) {
            channelName = byline.getChannelId();
        } else if (issue != null) {
            channelName = issue.getMastheadUrl();
        }
        return channelName;
    }

    /**
     * Joins only text that is already loaded in each part and loads nothing itself; parts with
     * null textBlocks add nothing.
     */
    public List<TextBlock> getAllTextBlocks() throws IOException {
        final List<TextBlock> allChunks = new ArrayList<>();
        for (Article a : collectChain(true, true)) {
            if (a.textBlocks != null) {
                allChunks.addAll(a.textBlocks);
            }
        }
        return allChunks;
    }

    public List<String> getAllText() throws IOException {
        return getTextLines(true, true, false);
    }

    /**
     * Takes lines from the chain parts asked for; hyphenated uses each part's lineBlocks when
     * present, and otherwise its plain textBlocks.
     */
    public List<String> getTextLines(boolean withPrev, boolean withNext, boolean hyphenated) {
        final List<String> linesList = new ArrayList<>();
        for (Article a : collectChain(withPrev, withNext)) {
            final List<TextBlock> blocks;
            blocks = !hyphenated || a.lineBlocks == null ? a.textBlocks : a.lineBlocks;
            if (blocks != null) {
                for (TextBlock tb : blocks) {
                    linesList.add(tb.text);
                }
            }
        }
        return linesList;
    }

    public TextBlock getTitleBlock() {
        return findTitleBlock(true);
    }

    /**
     * With expand false the own headline block is returned even when its text is empty; with
     * expand true the same fallback and caching as getBodyBlock apply.
     */
    public TextBlock findTitleBlock(boolean expand) {
        if ((headlineBlock == null || TextUtils.isEmpty(headlineBlock.text)) && expand) {
            if (cachedTitleBlock == null) {
                for (Article article : collectChain(true, true)) {
                    if (article.headlineBlock != null && !TextUtils.isEmpty(article.headlineBlock.text)) {
                        cachedTitleBlock = article.headlineBlock;
                        break;
                    }
                }
            }
            return cachedTitleBlock;
        }
        return headlineBlock;
    }

    /**
     * Orders the parts earliest first: previous parts are put at the front, then this article,
     * then the next parts. A walk stops at a missing link, a lookup that returns null, or an
     * article already in the list; Article overrides no equals, so that check compares objects by
     * identity. For A, B and C linked both ways, calling this on B gives [A, B, C].
     */
    public final List<Article> collectChain(boolean withPrev, boolean withNext) {
        Article outer;
        final List<Article> chain = new ArrayList<>();
        chain.add(this);
        if (withPrev) {
            outer = this;
            for(;;) {
                final IssueLookup ref = outer.prevLink;
                if (ref == null) {
                    break;
                }
                outer = ref.getIssue();
                if (outer != null) {
                    if (chain.contains(outer)) {
                        break;
                    }
                    chain.add(0, outer);
                } else {
                    break;
                }
            }
        }
        if (withNext) {
            outer = this;
            for(;;) {
                final IssueLookup ref = outer.nextLink;
                if (ref == null) {
                    break;
                }
                outer = ref.getIssue();
                if (outer != null) {
                    if (chain.contains(outer)) {
                        break;
                    }
                    chain.add(outer);
                } else {
                    break;
                }
            }
        }
        return chain;
    }

    /** The title read aloud first: the headline, or the chain's first headline. */
    public TextBlock getTitle() {
        return getTitleBlock();
    }

    /** All text lines of the article's chain, as read aloud. */
    public List<String> getTextLines() {
        return getTextLines(true, true, false);
    }

    /** The language code of the article's issue; null when the issue is not known. */
    public String getLanguage() {
        return issue != null ? issue.languageCode : null;
    }
}
