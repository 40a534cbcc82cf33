package app.actions2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.search.SearchQuery;
import androidx.lifecycle.LifecycleOwner;

import app.article2.Article;
import app.article2.Page;
import app.articles.ArticlesViewModel;
import app.social.Comment;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import imageserver.ImageServer;

import opinion.Opinion;

import pdf.odyssey.PdfDocumentController;

import java.util.List;

/**
 * View contract for article rendering in smart flow, covering lifecycle, article binding, menus,
 * dialogs and page views.
 */
public interface SmartFlowView {

    /**
     * recycle, reset, release and destroy are separate lifecycle steps; implementations determine
     * what each one frees.
     */
    void recycle();

    void bindState(Opinion state);

    void destroy();

    void setTop(int top);

    void setVisibility(int visibility);

    /** Brings the text view on screen (a click on the reader's text-view button). */
    default void open() {
        setVisibility(android.view.View.VISIBLE);
    }

    void setArticle(Article pinnedArticle);

    Article getArticle();

    int getVisibility();

    ImageServer getImageServer();

    /**
     * Voting and commenting are switched independently, usually from the matching ActionsConfig
     * flags.
     */
    void setActionsEnabled(boolean vote, boolean commenting);

    void loadUrl(String url);

    /**
     * Must run before loadUrl or setArticle; it supplies the parent, the lifecycle owner, the view
     * model and the navigation controller.
     */
    void setUp(ArticleHtmlController.ViewMode mode, ViewGroup parent, ArticleRef articleRef, LifecycleOwner owner, ArticlesViewModel vm, Router ctrl);

    void reset();

    void setLoading(boolean loading);

    void refresh();

    void showInfo(Article article, Comment comment);

    boolean isLoading();

    void hideToolbar();

    void setScrollable(final boolean scrollable);

    void showMenuAt(Article article, View anchor);

    void showDialog(String title, String message);

    void showMessage(String s);

    ArticleHtmlController.ViewMode getMode();

    /**
     * The listener receives events coming from the article HTML root.
     */
    void setListener(ArticleHtmlWebViewRoot.ArticleHtmlListener listener);

    void setArticleMode(Article article, ArticleHtmlController.ViewMode mode);

    void setPdfController(PdfDocumentController pdfDocumentController);

    void setOptionsMenu(SearchQuery menu);

    void setContextMenu(SearchQuery menu);

    void release();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Builds page views for the given pages; the result type is defined elsewhere.
     */
    io.reactivex.Completable createPageViews(List<Page> pages);

    /** Loads the pages into the flow once the layout is known (createPageViews). */
    default io.reactivex.Completable loadPages(List<Page> pages) {
        return createPageViews(pages);
    }
}
