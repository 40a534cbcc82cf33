/*
 * Attaches android.sax listeners to a page element, so that during parsing each page element
 * becomes a Page with its links, article areas and, unless media is skipped, its media regions.
 * The start listener builds the Page from attributes and points the article parser at it; link and
 * rect listeners collect link data meanwhile. The end listener moves the collected links, regions
 * and articles onto the page and appends it to pages. The listeners share state through holders
 * and refs, so pages and mediaRegions fill only when a parse runs after construction.
 */
package app.pages;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.StartElementListener;

import app.article2.MediaRegion;
import app.article2.IssueLayout;
import app.article2.PageLink;
import app.article2.LinkEndListener;
import app.article2.Page;
import app.article2.PageRect;
import app.article2.TextEndListener;
import app.common.Holder;
import app.article.parsing.ArticleXmlParser;
import app.subscription.SubscriptionXmlListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;

public class PageListParser {
    public Page currentPage;
    /**
     * Both lists stay null until the first page, or the first page with regions, ends, so input
     * without such elements leaves them null.
     */
    public List<Page> pages = null;
    public List<MediaRegion> mediaRegions = null;

    public PageListParser(final IssueLayout issue, Element root, final boolean skipMedia) {
        final PageLink.ElementLinks elementLinks = new PageLink.ElementLinks(root.getChild("link"));
        final Holder<MediaRegion.MediaRegions> mediaHolder = new Holder<MediaRegion.MediaRegions>();

        // A failure while setting up media regions is printed and swallowed, which leaves
        // mediaHolder.value unset.
        if (!skipMedia) {
            try {
                mediaHolder.value = new MediaRegion.MediaRegions(issue.getLibraryItem().getIssueCode(),
                        root.getChild("mediaRegions").getChild("mediaRegion"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final ArticleXmlParser articleBuilder = new ArticleXmlParser(issue, root.getChild("article"));

        // urlRef and titleRef start as empty strings. They and the rects list are handed to the
        // link listeners below, so one set of values is shared across every link.
        final ObjectRef<String> urlRef = new ObjectRef<>();
        urlRef.element = "";
        final ObjectRef<String> titleRef = new ObjectRef<>();
        titleRef.element = "";
        final ArrayList<String> rects = new ArrayList<String>();

        elementLinks.element.setStartElementListener(new SubscriptionXmlListener(urlRef, titleRef));
        elementLinks.element.getChild("rect").setEndTextElementListener(new TextEndListener(rects, 0));
        elementLinks.element.setEndElementListener(new LinkEndListener(elementLinks, urlRef, titleRef, rects));

        root.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                currentPage = new Page();
                currentPage.layout = issue;

                // number and zoom_scales must be present and numeric; otherwise parseInt or split
                // throws during the parse. For example, "100,200,400" gives numbers {100, 200,
                // 400}, but "100, 200" fails because parseInt does not trim the space.
                currentPage.pageNumber = Integer.parseInt(attributes.getValue("number"));
                currentPage.label = attributes.getValue("name");
                currentPage.section = attributes.getValue("section");
                currentPage.bounds = PageRect.parse(attributes.getValue("rect"));

                String[] numbers = attributes.getValue("zoom_scales").split(",");
                currentPage.numbers = new int[numbers.length];
                for (int i = 0; i < numbers.length; ++i) {
                    currentPage.numbers[i] = Integer.parseInt(numbers[i]);
                }

                // Points the article parser at this page, so the articles parsed inside this
                // element collect for it.
                articleBuilder.page = currentPage;
            }
        });

        root.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                // Copies the accumulated links and then clears the shared list, so the next page
                // starts with no links.
                currentPage.links = new ArrayList<PageLink>(elementLinks.links);
                elementLinks.links.clear();
                if (!skipMedia) {
                    List<MediaRegion> regions = mediaHolder.value.regions;
                    // Only a non-empty region list is taken. Each region is stamped with this page
                    // number and appended to the issue-wide mediaRegions list. The holder's list
                    // is then set to null so the next page does not reuse these regions, while
                    // textBlocks keeps its reference.
                    boolean readAloud = regions != null && regions.size() > 0;
                    if (readAloud) {
                        currentPage.textBlocks = mediaHolder.value.regions;

                        if (mediaRegions == null) {
                            mediaRegions = new LinkedList<>();
                        }
                        for (MediaRegion region : mediaHolder.value.regions) {
                            region.pageNumber = currentPage.pageNumber;
                            mediaRegions.add(region);
                        }
                        mediaHolder.value.regions = null;
                    }
                }
                currentPage.areas = articleBuilder.articles;
                // Resetting the article list and count keeps the next page from inheriting this page's
                // articles.
                articleBuilder.articles = null;
                articleBuilder.articleCount = 0;

                if (null == pages) {
                    pages = new ArrayList<>();
                }
                pages.add(currentPage);

            }
        });
    }
}
