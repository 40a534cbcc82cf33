package reading;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import io.reactivex.functions.Consumer;

/**
 * Keeps the tools row's bookmark icon in step with the article's collections. Kind 0 takes the
 * collections the server lists for the article (its "collections" array) as its read ids; kind 1 hears that
 * the article's collections changed elsewhere. Both then redraw the icon.
 */
public final class ArticleToolsConsumer implements Consumer<Object> {
    public final ArticleToolsBlock block;
    public final int kind;

    public ArticleToolsConsumer(ArticleToolsBlock block, int kind) {
        this.block = block;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 0) {
            JsonElement collections = (JsonElement) value;
            if (collections != null && collections.isJsonObject() && collections.getAsJsonObject().has("collections")) {
                block.article.setReadIdsFromJson(collections.getAsJsonObject().getAsJsonArray("collections"));
            }
        }
        block.updateBookmarkIcon();
    }
}
