/*
 * Builds the in-memory model of one issue's layout for a library item: pages, the articles placed
 * on them, an optional right-to-left flag, redaction marks and page sets. load() parses layout.xml
 * from the item's layout zip through SAX listeners that fill pages and articles, then loads
 * article text from the same zip and drops articles that are too short or have no title block. If
 * no pages result, it rebuilds bare pages from database rows, then attaches expunges stored per
 * page. Later calls build a flat, cached article list and title list in page order, search it by
 * id, and fetch page sets from the server asynchronously into pageSets.
 */
package app.article2;

import android.database.Cursor;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import app.mapping.ResponseMapper;
import com.evsanor.pressreader.android.core.net.RestRequest;

import base.DbQuery;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.expunge2.Expunge;
import app.expunge2.RectListType;
import app.files.FileUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import app.mapping.ServiceResultMapper;
import pagedb.ArticleScripts;
import app.pages.PageListParser;
import app.social.Issue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class IssueLayout {
    /**
     * The item this layout belongs to; load() reads its directories, storage id, issue code and
     * service name from it.
     */
    public MyLibraryItem libraryItem;

    /**
     * Pages in ascending page order; page number n sits at index n - 1, which getPage() and the
     * expunge attachment in load() rely on.
     */
    public List<Page> pages;
    /**
     * Null until loadPageSetsThen() succeeds, so findPageSet() returns null before then.
     */
    public List<Issue> pageSets;
    /**
     * When true, getPagesOrdered(true) and getSectionPages() present pages last to first.
     */
    public boolean rtl;

    /**
     * Lazily built by buildArticles() and then reused; it is never rebuilt, so page areas changed
     * after the first build are not reflected.
     */
    public List<Article> articles;
    /**
     * Parallel to articles: titles.get(i) is the name of articles.get(i).
     */
    public List<String> titles;
    /**
     * hasArticles() and articleCount() read only this map, not the page areas, so they report
     * whatever has been put into it.
     */
    public final HashMap<String, Article> articleMap = new HashMap<>();

    public IssueLayout() {
    }

    public IssueLayout(MyLibraryItem libraryItem) {
        this.libraryItem = libraryItem;
    }

    /**
     * Never returns null in practice when it completes: if parsing leaves pages null, the database
     * fallback assigns a list, which may be empty.
     */
    public static IssueLayout load(MyLibraryItem libraryItem) {
        IssueLayout layout = new IssueLayout(libraryItem);
        // The right-to-left flag is taken from isPreviewEnabled() of the library item.
        layout.rtl = libraryItem.isPreviewEnabled();
        if (libraryItem.hasLayout() && libraryItem.isLayoutValid()) {
            RootElement rootElement = new RootElement("issue");
            File mediaDir = new File(layout.libraryItem.getBaseDir(true), "media_content");
            // The presence of a media_content folder in the item's base directory is passed to
            // both page listeners as the XPS-optimized switch.
            boolean isXpsOptimized = mediaDir.exists();

            Element pageElement = rootElement.getChild("page");
            PageListParser pageListListener = new PageListParser(layout, pageElement, isXpsOptimized);

            // Start and end listeners on the issue root; the end listener receives the page
            // parser, so pages collected for each page element are saved when the root element
            // closes.
            rootElement.setStartElementListener(new IssueStartListener(layout));
            rootElement.setEndElementListener(new PageSaver(layout, pageListListener, isXpsOptimized, mediaDir));

            ZipFile zipFile = null;
            InputStream inputStream = null;
            try {
                zipFile = new ZipFile(layout.libraryItem.getLayoutDir());
                ZipEntry layoutEntry = zipFile.getEntry("layout.xml");
                // Without a layout.xml entry nothing is parsed and the pages come from the
                // database fallback below.
                if (layoutEntry != null) {
                    inputStream = zipFile.getInputStream(layoutEntry);
                    Xml.parse(new InputStreamReader(inputStream, StandardCharsets.UTF_8), rootElement.getContentHandler());
                }
            } catch (Exception e) {
                // Any parse or I/O failure is only printed; whatever the listeners had stored
                // before the failure is kept.
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                    }
                }
            }

            if (layout.getPages() != null) {
                zipFile = null;
                try {
                    // The zip is opened a second time because the first handle was closed after
                    // parsing.
                    zipFile = new ZipFile(layout.libraryItem.getLayoutDir());
                    for (Page page : layout.getPages()) {
                        List<Article> articles = page.areas;
                        if (articles != null && !articles.isEmpty()) {
                            for (Article article : articles) {
                                // An exception here is caught outside both loops, so text blocks
                                // for all remaining articles on all remaining pages are left
                                // unloaded.
                                article.loadTextBlocks(zipFile);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    FileUtils.closeQuietly(zipFile);
                }
                // Keep only articles whose text is longer than the configured minimum
                for (Page page : layout.getPages()) {
                    List<Article> articles = page.areas;
                    ArrayList<Article> resultList = new ArrayList<>();
                    if (articles != null && !articles.isEmpty()) {
                        for (Article article : articles) {
                            int textLength = 0;
                            // Text from getTextLines(true, true, false) is what both the length
                            // filter and any reader later see as the article's text.
                            for (String line : article.getTextLines(true, true, false)) {
                                if (!TextUtils.isEmpty(line)) {
                                    textLength += line.length();
                                }
                                // The length is checked after every line, and the loop breaks on
                                // the first pass over the minimum so an article is added once.
                                // With a minimum of 50 and lines of 30 and 25 characters, the
                                // total goes 30 then 55, and the article is kept on the second
                                // line; an article with no lines is dropped.
                                if (textLength > AppComponent4.getInstance().getAppSettings().articleSettings.minTextLength) {
                                    resultList.add(article);
                                    break;
                                }
                            }
                        }
                        // The page's list is replaced only when something was removed; clear()
                        // empties the old list object, so any other holder of that same list also
                        // sees it empty.
                        if (resultList.size() != articles.size()) {
                            page.areas.clear();
                            page.areas = resultList;
                        }
                    }
                }
            }

            if (layout.getPages() != null) {
                for (Page page : layout.getPages()) {
                    List<Article> articles = page.areas;
                    ArrayList<Article> resultList = new ArrayList<>();
                    if (articles != null && !articles.isEmpty()) {
                        for (Article article : articles) {
                            // A second pass keeps only articles with a title block, so survivors
                            // have both enough text and a title.
                            if (article.getTitleBlock() != null) {
                                resultList.add(article);
                            }
                        }
                        if (resultList.size() != articles.size()) {
                            page.areas.clear();
                            page.areas = resultList;
                        }
                    }
                }
            }
        }

        // Reached when there was no valid layout or parsing produced no page list; pages are
        // rebuilt from stored rows with no articles attached.
        if (layout.getPages() == null) {
            ArrayList<Page> loadedPages = new ArrayList<>();
            IssueLayout loaderLayout = layout;
            if (loaderLayout != null) {
                Cursor cursor = ArticleScripts.queryPages(loaderLayout.getLibraryItem());
                if (cursor != null) {
                    try {
                        int pageNumberIndex = cursor.getColumnIndex("page_number");
                        int pageNameIndex = cursor.getColumnIndex("page_name");
                        int sectionNameIndex = cursor.getColumnIndex("section_name");
                        int widthIndex = cursor.getColumnIndex("width");
                        int heightIndex = cursor.getColumnIndex("height");
                        int zoomScalesIndex = cursor.getColumnIndex("zoom_scales");
                        while (cursor.moveToNext()) {
                            Page page = new Page();
                            page.layout = loaderLayout;
                            page.pageNumber = cursor.getInt(pageNumberIndex);
                            page.label = cursor.getString(pageNameIndex);
                            page.section = cursor.getString(sectionNameIndex);
                            // Bounds come from the stored size with a zero origin: width 800 and
                            // height 1200 give a PageRect of 0, 0, 800, 1200.
                            page.bounds = PageRect.parse("0 0 " + cursor.getInt(widthIndex) + " " + cursor.getInt(heightIndex));
                            // zoom_scales is a comma-separated list such as "100,150,200", giving
                            // numbers {100, 150, 200}; each part must be a plain integer without
                            // spaces, or parseInt throws out of load after the cursor is closed.
                            String[] scales = cursor.getString(zoomScalesIndex).split(",");
                            page.numbers = new int[scales.length];
                            for (int i = 0; i < scales.length; i++) {
                                page.numbers[i] = Integer.parseInt(scales[i]);
                            }
                            loadedPages.add(page);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            layout.pages = loadedPages;
        }

        // Use page labels as sections when all pages share a single section
        if (layout.getSectionPages().size() == 1 && layout.getPages().size() > 1) {
            for (final Page page : layout.getPages()) {
                page.section = page.label;
            }
        }

        MyLibraryItem item = layout.libraryItem;
        // Expunges are the rows in the expunges table whose my_library_item_id equals the item's
        // storage id; a null cursor means none are attached.
        Cursor cursor = DbQuery.query(AppComponent4.getInstance().pressReaderCore.getDatabase(), "expunges", null,
                "my_library_item_id = ?", new String[]{String.valueOf(item.storageId)}, null);
        ArrayList<Expunge> expunges;
        if (cursor == null) {
            expunges = null;
        } else {
            Type rectListType = new RectListType().getType();
            expunges = new ArrayList<>();
            try {
                int itemIdIndex = cursor.getColumnIndex("my_library_item_id");
                int pageNumberIndex = cursor.getColumnIndex("page_number");
                int labelIndex = cursor.getColumnIndex("label");
                int labelOrientationIndex = cursor.getColumnIndex("label_orientation");
                int fontNameIndex = cursor.getColumnIndex("font_name");
                int fontSizeIndex = cursor.getColumnIndex("font_size");
                int fontColorIndex = cursor.getColumnIndex("font_color");
                int borderStyleIndex = cursor.getColumnIndex("border_style");
                int borderThicknessIndex = cursor.getColumnIndex("border_thickness");
                int borderColorIndex = cursor.getColumnIndex("border_color");
                int fillColorIndex = cursor.getColumnIndex("fill_color");
                int rectsIndex = cursor.getColumnIndex("rects");
                while (cursor.moveToNext()) {
                    Expunge expunge = new Expunge();
                    expunge.libraryItemId = cursor.getLong(itemIdIndex);
                    expunge.pageNumber = cursor.getInt(pageNumberIndex);
                    expunge.label = cursor.getString(labelIndex);
                    expunge.labelOrientation = cursor.getInt(labelOrientationIndex);
                    expunge.fontName = cursor.getString(fontNameIndex);
                    expunge.fontSize = cursor.getInt(fontSizeIndex);
                    expunge.fontColor = cursor.getInt(fontColorIndex);
                    // Border style and thickness are stored as enum ordinals, so reordering those
                    // enum constants changes the meaning of existing rows, and an out-of-range
                    // value throws.
                    expunge.borderStyle = Expunge.BorderStyle.values()[cursor.getInt(borderStyleIndex)];
                    expunge.borderThickness = Expunge.BorderThickness.values()[cursor.getInt(borderThicknessIndex)];
                    expunge.borderColor = cursor.getInt(borderColorIndex);
                    expunge.fillColor = cursor.getInt(fillColorIndex);
                    try {
                        Gson gson = new Gson();
                        // A rects value that fails JSON parsing is only printed; the expunge is
                        // still added without parsed rects.
                        expunge.rects = gson.fromJson(cursor.getString(rectsIndex), rectListType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    expunges.add(expunge);
                }
            } finally {
                cursor.close();
            }
        }
        if (expunges != null && !expunges.isEmpty()) {
            for (Expunge expunge : expunges) {
                // Page numbers are 1-based, so expunge page 1 goes to pages.get(0); each page's
                // items list is created on first use.
                Page page = layout.pages.get(expunge.pageNumber - 1);
                if (page.items == null) {
                    page.items = new ArrayList<>();
                }
                page.items.add(expunge);
            }
        }
        return layout.pages != null ? layout : null;
    }

    public MyLibraryItem getLibraryItem() {
        return libraryItem;
    }

    public boolean hasArticles() {
        return !articleMap.isEmpty();
    }

    @Deprecated
    public boolean hasArticlesLegacy() { return hasArticles(); }

    public int articleCount() {
        return articleMap.size();
    }

    public List<String> getTitles() {
        if (titles == null) {
            buildArticles();
        }
        return titles;
    }

    public Page getPage(int pageNumber) {
        // Page numbers are 1-based: with three pages, getPage(3) returns pages.get(2), while 0 or
        // 4 return null.
        return pageNumber <= pages.size() && pageNumber > 0 ? pages.get(pageNumber - 1) : null;
    }

    /**
     * The articles whose page number is pageNumber, in layout order; items is empty when none match.
     */
    public PageArticles findByPage(int pageNumber) {
        PageArticles result = new PageArticles();
        for (Article article : getArticles()) {
            if (article.pageNumber == pageNumber) {
                result.items.add(article);
            }
        }
        return result;
    }

    public static final class PageArticles {
        public final List<Article> items = new ArrayList<>();
    }

    /**
     * Returns the first loaded page set whose pages match the given set, as judged by
     * hasSamePages().
     */
    public Issue findPageSet(Set<Integer> pages) {
        if (pageSets == null) {
            return null;
        }

        for (Issue pageSet : pageSets) {
            if (pageSet.hasSamePages(pages)) {
                return pageSet;
            }
        }
        return null;
    }

    public List<Issue> getPageSets() {
        return pageSets;
    }

    public List<Article> getArticles() {
        return buildArticles();
    }

    /**
     * Returns at most 40 titles starting at offset, as a view backed by titles: with 95 titles,
     * offset 80 gives titles 80 to 94. Offset must not exceed titles.size().
     */
    public List<String> titlesPage(int offset) {
        if (titles == null) {
            buildArticles();
        }
        int count = 40;
        int initial = offset;
        int full = initial + count;
        int to = full > titles.size() ? titles.size() : full;
        return titles.subList(offset, to);
    }

    public List<Article> buildArticles() {
        if (articles == null) {
            // articleCount() only sizes the initial capacity; the lists are filled from page areas
            // in page order, skipping pages whose areas are null.
            articles = new ArrayList<>(articleCount());
            titles = new ArrayList<>(articleCount());
            if (getPages() != null) {
                for (Page page : getPages()) {
                    if (page.areas != null) {
                        for (Article area : page.areas) {
                            articles.add(area);
                            titles.add(area.getName());
                        }
                    }
                }
            }
        }
        return articles;
    }

    /**
     * Collects every article whose display name, raw name or share URL equals id, in page order;
     * an empty or null id gives an empty list.
     */
    public List<Article> articlesMatching(String id) {
        LinkedList<Article> result = new LinkedList<>();
        if (!TextUtils.isEmpty(id)) {
            for (Article a : buildArticles()) {
                if (id.equals(a.getName()) || id.equals(a.name) || id.equals(a.shareUrl)) {
                    result.add(a);
                }
            }
        }
        return result;
    }

    public Article findArticle(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        Article result = null;
        for (Article a : buildArticles()) {
            // Returns the first match only; a null name matches no id.
            if (id.equals(a.getName()) || id.equals(a.name) || id.equals(a.shareUrl)) {
                return a;
            }
        }
        return result;
    }

    public List<Page> getPagesOrdered(boolean rtlOrder) {
        List<Page> list = pages;
        // Only a right-to-left layout asked for rtl order gets a reversed copy; otherwise the
        // stored list itself is returned, so changes made through it affect the layout.
        if (list == null || list.isEmpty() || !rtlOrder || !isRtl()) {
            return pages;
        }
        List<Page> reversedPages = new ArrayList<>();
        for (int i = pages.size() - 1; i >= 0; i--) {
            reversedPages.add(pages.get(i));
        }
        return reversedPages;
    }

    public List<Page> getPages() {
        return getPagesOrdered(false);
    }

    public List<Page> getPages(boolean rtlOrder) {
        return getPagesOrdered(rtlOrder);
    }

    /** The layout's articles, as the library feed lists them. */
    public List<Article> getItems() {
        return getArticles();
    }

    public List<Page> getSectionPages() {
        List<Page> list = new LinkedList<>();

        String lastSection = "";

        // Walks pages in stored order and keeps the first page of each run of equal sections.
        // Pages without a section are always kept and do not reset the run, so sections A, A, B,
        // empty, B yield pages 1, 3 and 4. For right-to-left layouts each kept page is inserted at
        // the front, giving the reverse order.
        for (final Page page : getPagesOrdered(false)) {
            if (page.section == null || page.section.length() == 0) {
                if (isRtl()) {
                    list.add(0, page);
                } else {
                    list.add(page);
                }
                continue;
            }

            if (lastSection.equals(page.section)) {
                continue;
            }

            lastSection = page.section;

            if (isRtl()) {
                list.add(0, page);
            } else {
                list.add(page);
            }
        }

        return list;
    }

    public boolean isRtl() {
        return rtl;
    }

    public Disposable loadPageSets() {
        return loadPageSetsThen(null);
    }

    /** Fetches the issue's page sets again after they changed on the server (pageSets is replaced when they arrive). */
    public void refresh() {
        loadPageSets();
    }

    /** The article with the id (a comment's or a page set's article), or null. */
    public Article find(String id) {
        return findArticle(id);
    }

    /**
     * Issues a GET for v1/issues/<issue code>/pagesets on the item's service and maps the response
     * to a list of page sets. The returned Disposable lets the caller cancel the request before it
     * completes.
     */
    public Disposable loadPageSetsThen(final Runnable callback) {
        Service service = AppComponent4.getInstance().getHistoryManager().getService(getLibraryItem().getServiceName());
        String issueCode = getLibraryItem().getIssueCode();

        return new RestRequest(
                service,
                String.format("v1/issues/%s/pagesets", issueCode))
                .get()
                .map(ResponseMapper.PAGE_SETS_MAPPER)
                .flatMap(new ServiceResultMapper(service, 3))
                .subscribe(new Consumer<List<Issue>>() {
                    @Override
                    public void accept(List<Issue> pageSets) throws Exception {
                        // Each successful response replaces pageSets entirely before the callback
                        // runs, so the callback sees the new sets.
                        IssueLayout.this.pageSets = pageSets;

                        HashSet<Integer> uniquePages = new HashSet<>();
                        for (Issue pageSet : IssueLayout.this.pageSets) {
                            uniquePages.addAll(pageSet.pageNumbers);
                        }
                        for (Page page : IssueLayout.this.pages) {
                            uniquePages.contains(page.pageNumber);
                        }

                        if (callback != null) {
                            callback.run();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged; pageSets keeps its previous value and the
                        // callback is not run.
                        Logger.log("IssueLayout", throwable.getMessage());
                    }
                });
    }
}
