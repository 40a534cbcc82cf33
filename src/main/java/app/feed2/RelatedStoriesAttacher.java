/*
 * Links related story articles from the cached relatedStories array to the article items they
 * belong to. apply parses the array into a map by Id. For each article item, it then adds the
 * mapped article of every tile whose sectionId matches and gives it that tile's feed section.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;

import app.items.ArticleItem;
import app.items.FeedItem;
import app.article2.Article;
import app.article2.FeedSection;
import app.article.parsing.ArticleParser;

/**
 * Combines articles with related stories
 */
public class RelatedStoriesAttacher implements io.reactivex.functions.Function {
    public final JsonArray relatedStories;

    public RelatedStoriesAttacher(HomeFeedSource f, JsonArray related) {
        relatedStories = related;
    }

    @Override
    public Object apply(Object o) throws Exception {
        List<FeedItem> items = (List<FeedItem>) o;
        // With an empty array the items come back untouched, sectionInfo included; otherwise every
        // article item gets the same sectionInfo, even one without related articles.
        if (relatedStories.size() > 0) {
            //create hashmap.
            HashMap<String, Article> map = new HashMap<>(relatedStories.size());
            for (JsonElement next : relatedStories) {
                try {
                    // A story that fails to parse is printed and left out of the map, so tiles
                    // pointing to it are skipped.
                    map.put(next.getAsJsonObject().get("Id").getAsString(), ArticleParser.parseArticle(next.getAsJsonObject()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (FeedItem f : items) {
                if (!(f instanceof ArticleItem)) continue;
                ArticleItem item = (ArticleItem) f;
                Article article = item.article;
                if (article.relatedArticles != null) {
                    for (FeedSection s : article.tiles) {
                        if (map.containsKey(s.sectionId)) {
                            Article relatedArticle = map.get(s.sectionId);
                            if (relatedArticle == null) continue;
                            // One parsed article can be added to several items; its feed section
                            // is then the one from the last matching tile.
                            relatedArticle.setFeedSection(s.feedSection);
                            item.article.relatedArticles.add(relatedArticle);
                        }
                    }
                }
                item.sectionInfo = new ArticleItem.ArticleConfig(false, false, false, false, true, true);
            }
        }

        return items;
    }
}
