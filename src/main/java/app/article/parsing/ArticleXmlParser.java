/*
 * Registers android.sax listeners on an article element so that a streaming SAX parse of an issue
 * layout builds one Article per occurrence. The fields article and page carry state between
 * callbacks. The start listener creates the current Article and reads page.section, so page must
 * be set before each article begins. Child listeners add the text file, region rects and cross
 * links. The end listener moves text blocks and images out of shared builders, resets those
 * builders and appends the article to articles, which is created on first use.
 */
package app.article.parsing;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xml.sax.Attributes;

import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.IssueLayout;
import app.article2.IssueLookup;
import app.article2.Page;
import app.article2.PageEntry;
import app.article2.PageRect;
import app.article2.TextBlock;

public class ArticleXmlParser {
    public int articleCount = 0;
    public Article article;
    public Page page;
    public List<Article> articles = null;

    /**
     * Only wires listeners; nothing is parsed until the root's SAX handler is driven. The builders
     * below belong to child elements and are shared by every article, which is why the end
     * listener clears them each time.
     */
    public ArticleXmlParser(final IssueLayout issueLayout, Element root) {

        final TextBlock.TextBlockBuilder titleBuilder = new TextBlock.TextBlockBuilder(root.getChild("title"));
        final TextBlock.TextBlockBuilder subtitleBuilder = new TextBlock.TextBlockBuilder(root.getChild("subtitle"));
        final TextBlock.TextBlockBuilder copyrightBuilder = new TextBlock.TextBlockBuilder(root.getChild("copyright"));
        final TextBlock.TextBlockBuilder bylineBuilder = new TextBlock.TextBlockBuilder(root.getChild("byline"));
        final TextBlock.TextBlockBuilder subsectionBuilder = new TextBlock.TextBlockBuilder(root.getChild("subsection"));
        final TextBlock.TextBlockBuilder annotationBuilder = new TextBlock.TextBlockBuilder(root.getChild("annotation"));
        final ArticleImage.ArticleParser imageBuilder = new ArticleImage.ArticleParser(root.getChild("image"));

        root.setStartElementListener(new StartElementListener() {
            public void start(Attributes a) {
                article = new Article();
                articleCount++;
                article.section = issueLayout;
                article.thumbnail = page;
                // The AID attribute becomes shareUrl, region-id becomes name and article-key
                // becomes displayTitle.
                article.shareUrl = a.getValue("AID");
                article.name = a.getValue("region-id");
                article.displayTitle = a.getValue("article-key");

                article.issue = issueLayout.getLibraryItem().getIssueId();
                article.setFeedSection(new HomeFeedSection(page.section));

                final String rateText = a.getValue("article-rate");
                if ((rateText != null) && (rateText.length() > 0)) {
                    try {
                        // The Canadian locale uses a period decimal separator, so "4.5" parses to
                        // 4.5. On a parse failure the stack trace is printed and ratio keeps its
                        // default.
                        article.ratio = NumberFormat.getInstance(Locale.CANADA).parse(rateText).doubleValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The key is String.valueOf(shareUrl), so an article without AID is stored under
                // the string "null".
                issueLayout.articleMap.put(String.valueOf(article.shareUrl), article);
                // Points the shared image builder at the current article so that images parsed
                // inside this element link back to it.
                imageBuilder.issueRef = article;
            }
        });

        root.getChild("text").setStartElementListener(new StartElementListener() {
            public void start(Attributes a) {
                article.fileName = a.getValue("file");
            }
        });

        root.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
            public void end(String t) {
                // Rect text that PageRect cannot parse returns null and is skipped, so regions
                // gets only valid rects.
                PageRect r = PageRect.parse(t);

                if (r != null)
                    article.regions.add(r);
            }
        });

        Element crossLinkArticle = root.getChild("toCrossLinkArticle");
        crossLinkArticle.setStartElementListener(new StartElementListener() {
            public void start(Attributes a) {
                // A malformed AID makes UUID.fromString throw. The nested rect listener below
                // assumes this start listener has already created nextLink.
                article.nextLink =  new IssueLookup(article, UUID.fromString(a.getValue("AID")));
            }
        });

        crossLinkArticle.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
            public void end(String t) {
                PageRect r = PageRect.parse(t);

                if (r != null)
                    article.nextLink.layoutRect = r;
            }
        });

        // The variable is reused for the backward link, which fills prevLink the same way.
        crossLinkArticle = root.getChild("fromCrossLinkArticle");

        crossLinkArticle.setStartElementListener(new StartElementListener() {
            public void start(Attributes a) {
                article.prevLink =  new IssueLookup(article, UUID.fromString(a.getValue("AID")));
            }
        });

        crossLinkArticle.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
            public void end(String t) {
                PageRect r = PageRect.parse(t);

                if (r != null)
                    article.prevLink.layoutRect = r;
            }
        });

        Element crossLinkPage = root.getChild("toCrossLinkPage");
        crossLinkPage.setStartElementListener(new StartElementListener() {
            public void start(Attributes a) {
                // PageNo must be a decimal integer, or Integer.parseInt throws
                // NumberFormatException.
                article.renderer = new PageEntry(article, Integer.parseInt(a.getValue("PageNo")));
            }
        });

        crossLinkPage.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
            public void end(String t) {
                PageRect r = PageRect.parse(t);

                if (r != null)
                    article.renderer.layoutRect = r;
            }
        });

        root.setEndElementListener(new EndElementListener() {
            public void end() {
                article.headlineBlock = titleBuilder.getBlock();
                titleBuilder.block = null;
                article.subtitleBlock = subtitleBuilder.getBlock();
                subtitleBuilder.block = null;
                article.creditBlock = copyrightBuilder.getBlock();
                copyrightBuilder.block = null;
                article.summaryBlock = bylineBuilder.getBlock();
                bylineBuilder.block = null;
                article.captionBlock = subsectionBuilder.getBlock();
                subsectionBuilder.block = null;
                article.textBlock = annotationBuilder.getBlock();
                annotationBuilder.block = null;

                article.figures = imageBuilder.articles;
                imageBuilder.articles = null;

                if (articles == null)
                    articles = new ArrayList<>();

                // Every collected article gets a non-null headlineBlock, empty when the element
                // had no title.
                if (article.headlineBlock == null) {
                    article.headlineBlock = new TextBlock();
                }
                // The library item's language data is loaded lazily the first time defaultTitle is
                // missing; headline and kicker both take that value.
                if (issueLayout.getLibraryItem().defaultTitle == null) {
                    issueLayout.getLibraryItem().loadLanguage();
                }
                article.headline = issueLayout.getLibraryItem().defaultTitle;
                article.kicker = issueLayout.getLibraryItem().defaultTitle;
                articles.add(article);
            }
        });
    }
}
