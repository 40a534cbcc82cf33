/*
 * Merges the zipped article replies of ArticleSetFeed into one list, keeping the order of the
 * chunks and of the articles inside each chunk.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import app.article2.Article;
import app.article.parsing.ArticleParser;

public class ArticlesCombiner implements io.reactivex.functions.Function<Object[], ArrayList<Article>> {

    public final ArticleSetFeed feed;

    public ArticlesCombiner(ArticleSetFeed feed) {
        this.feed = feed;
    }

    @Override
    public ArrayList<Article> apply(Object[] articles) throws Exception {
        ArrayList<Article> result = new ArrayList<>();

        for (Object obj : articles) {
            JsonElement jsonItem = (JsonElement) obj;
            // Each reply must be an object with an Articles array; anything else throws outside
            // the inner try and fails the whole zip.
            JsonArray jsonArray = jsonItem.getAsJsonObject().get("Articles").getAsJsonArray();

            for (JsonElement element : jsonArray) {
                try {
                    Article article = ArticleParser.parseArticle(element.getAsJsonObject());
                    result.add(article);
                } catch (RuntimeException e) {
                    // fall back to the article known from the layout
                    Article article = feed.layout.findArticle(element.getAsJsonObject().get("ArticleId").getAsString());
                    result.add(article);
                }
            }
        }

        return result;
    }
}
