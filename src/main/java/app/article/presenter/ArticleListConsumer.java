/*
 * Receives article lists for a RadioArticlesPresenter and merges them into its shared articles
 * list and index. Mode 0 handles the initial load and picks the starting position. Mode 1 appends
 * a later page at the end. Any other mode prepends a page at the start and shifts the cursor to
 * match.
 */
package app.article.presenter;

import kotlin.jvm.internal.Intrinsics;

import app.article2.Article;

import issue.ArticleInfo;
import issue.ConstantKey;

import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Consumer;

public final class ArticleListConsumer implements Consumer {
    public final int mode;
    public final RadioArticlesPresenter presenter;

    public ArticleListConsumer(RadioArticlesPresenter radioArticlesPresenter, int mode) {
        this.mode = mode;
        this.presenter = radioArticlesPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int position = 0;
        switch (this.mode) {
            case 0:
                RadioArticlesPresenter radioArticlesPresenter = this.presenter;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(radioArticlesPresenter, "this$0");
                Intrinsics.checkNotNullParameter(list, "radioArticles");
                // Finds the position of the first article whose main title equals the presenter's
                // issueId; a null article counts as a null title. Example: titles [x, id, y] with
                // issueId id gives 1, and no match gives -1, which becomes 0 below.
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        position = -1;
                        break;
                    }
                    Article article = ((ArticleInfo) it.next()).article;
                    if (Intrinsics.areEqual(article == null ? null : article.getMainTitle(), radioArticlesPresenter.issueId)) {
                        break;
                    }
                    position++;
                }
                // The position is counted within list, so it lines up with articles only when
                // articles was empty before this addAll.
                radioArticlesPresenter.index = position == -1 ? 0 : position;
                radioArticlesPresenter.articles.addAll(list);
                if (radioArticlesPresenter.articles.isEmpty()) {
                    // An empty result reports an error on loadRequests; the ConstantKey(0)
                    // emission below still runs afterwards.
                    radioArticlesPresenter.loadRequests.onError(new RuntimeException("Empty provider!"));
                }
                ConstantKey constantKey = new ConstantKey(0);
                radioArticlesPresenter.loadRequests.onNext(constantKey);
                return;
            case 1:
                RadioArticlesPresenter radioArticlesPresenter2 = this.presenter;
                List appendedArticles = (List) obj;
                Intrinsics.checkNotNullParameter(radioArticlesPresenter2, "this$0");
                List<ArticleInfo> articles = radioArticlesPresenter2.articles;
                // Rejects a null page with an exception before appending; appending leaves index
                // unchanged because existing positions do not move.
                Intrinsics.checkNotNullExpressionValue(appendedArticles, "radioArticles");
                articles.addAll(appendedArticles);
                return;
            default:
                RadioArticlesPresenter radioArticlesPresenter3 = this.presenter;
                List prependedArticles = (List) obj;
                Intrinsics.checkNotNullParameter(radioArticlesPresenter3, "this$0");
                radioArticlesPresenter3.articles.addAll(0, prependedArticles);
                // Shifts index by the number of prepended items so it keeps pointing at the same
                // article, e.g. index 1 with 5 items prepended becomes 6.
                radioArticlesPresenter3.index = radioArticlesPresenter3.index + prependedArticles.size();
                return;
        }
    }
}
