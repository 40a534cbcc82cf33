/*
 * Consumer handed to Rx streams on behalf of one ArticleToolsBlock, where a fixed action code
 * chooses how to treat each emitted item; every path ends by asking the block to refresh its
 * bookmark icon when idle.
 */
package app.reading2;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import io.reactivex.functions.Consumer;

public final class ArticleToolsCallback implements Consumer {
    public final int action;
    public final ArticleToolsBlock owner;

    public ArticleToolsCallback(ArticleToolsBlock articleToolsBlock, int i) {
        this.action = i;
        this.owner = articleToolsBlock;
    }

    @Override
    public final void accept(Object obj) {
        // Action 0 expects a Gson JsonElement whose object holds a "collections" array, which it
        // stores on the block's article before the refresh; any other code ignores the item.
        switch (this.action) {
            case 0: {
                ArticleToolsBlock toolsBlock = this.owner;
                toolsBlock.article.setReadIdsFromJson(((JsonElement) obj).getAsJsonObject().getAsJsonArray("collections"));
                toolsBlock.refreshBookmarkIconWhenIdle();
                return;
            }
            default: {
                ArticleToolsBlock toolsBlock = this.owner;
                int noTool = ArticleToolsBlock.NO_TOOL;
                toolsBlock.refreshBookmarkIconWhenIdle();
                return;
            }
        }
    }
}
