/*
 * Routes a view click to one of two article-view actions chosen by kind: 0 closes the article and
 * passes it the clicked view, and any other value retries loading.
 */
package app.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public final class ClickDispatcher implements View.OnClickListener {
  public final int kind;
  public final ArticleHtmlWebViewRoot viewRoot;

  @Override public void onClick(View v) {
    switch (kind) {
      case 0: ArticleHtmlWebViewRoot.closeArticle(viewRoot, v); return;
      default: viewRoot.retry(); return;
    }
  }

  public ClickDispatcher(ArticleHtmlWebViewRoot viewRoot, int kind) {
    this.kind = kind;
    this.viewRoot = viewRoot;
  }
}
