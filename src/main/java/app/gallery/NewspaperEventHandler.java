/*
 * Serves a newspaper reading screen in two roles. As an RxJava Consumer, the kind decides the
 * work: 0 logs a throwable under the view's log tag, 1 refreshes the view, and any other value
 * takes an issue reader and flags matching layout articles. As a menu click listener, it ignores
 * kind: it closes the action dialog and opens the font control suited to the current smart-flow
 * view. Both roles act on the same NewspaperView.
 */
package app.gallery;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import app.collections.ui2.FontSizeBottomSheet;
import app.actions2.SmartFlowView;
import io.reactivex.functions.Consumer;
import app.dispatch.Logger;
import app.ui.menu.MenuNavItem;
import app.article2.Article;
import app.article2.IssueLayout;
import issue.ArticleInfo;
import issue.IssueReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class NewspaperEventHandler implements Consumer, MenuNavItem.OnItemClickListener {
    public final NewspaperView view;
    public final int kind;

    public NewspaperEventHandler(NewspaperView newspaperView, int kind) {
        this.kind = kind;
        this.view = newspaperView;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        switch (kind) {
            case 0:
                NewspaperView newspaperView = this.view;
                // For kind 0, obj must be a Throwable, or the cast fails.
                Logger.error(newspaperView.logTag, (Throwable) obj);
                return;
            case 1:
                String str = NewspaperView.pendingArticleId;
                this.view.refreshView();
                return;
            default:
                IssueReader pageSetInfo = (IssueReader) obj;
                IssueLayout layout = this.view.issue.articles;
                // Gathers all four identifiers of each article found in the reader into one set,
                // so a layout article name can match any of them.
                HashSet hashSet = new HashSet<>();
                for (int row = 0; row < pageSetInfo.getSectionCount() + 1; row++) {
                    for (int column = 0; column < pageSetInfo.getPageCount(row) + 1; column++) {
                        ArticleInfo articleInfo = pageSetInfo.getArticle(row, column);
                        // Cells where getArticle returns null add nothing.
                        if (articleInfo != null) {
                            hashSet.add(articleInfo.regionId);
                            hashSet.add(articleInfo.articleKey);
                            hashSet.add(articleInfo.articleIdLong);
                            hashSet.add(articleInfo.articleId);
                        }
                    }
                }
                for (Article article : layout.getArticles()) {
                    // The result of collectChain(true, true) is cast to ArrayList, so it must be
                    // one at runtime.
                    ArrayList<Article> chain = (ArrayList) article.collectChain(true, true);
                    for (Article article2 : chain) {
                        // When a chain member's name is in the set, that member becomes main and
                        // every article in its chain is enabled. Members that don't match keep
                        // their isMain flag.
                        if (hashSet.contains(article2.name)) {
                            article2.isMain = true;
                            Iterator<Article> it = chain.iterator();
                            while (it.hasNext()) {
                                it.next().enabled = true;
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override // menu.MenuNavItem.OnItemClickListener
    public void onItemClick(View view2, MenuNavItem menuNavItem, int position) {
        // The dialog is dismissed before either font control opens. A smart-flow view of any other
        // type gets only the dismissal.
        NewspaperView newspaperView = this.view;
        newspaperView.dismissActionDialog(newspaperView.actionDialog);
        SmartFlowView absSmartFlowView = newspaperView.smartFlow;
        if (absSmartFlowView instanceof ArticleHtmlWebViewRoot) {
            ((ArticleHtmlWebViewRoot) absSmartFlowView).showFontsMenu();
        } else if (absSmartFlowView instanceof NativeSmartFlow) {
            new FontSizeBottomSheet(newspaperView).show();
        }
    }
}
