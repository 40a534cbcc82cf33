/*
 * Shows an issue's text as a SmartFlow list, with a page preview and a toolbar title that follow
 * the reader's position. The constructor passes SmartFlow mode to FlowBlockListView, trims the
 * toolbar and binds the preview to the same PDF controller the list uses. updateCurrentPage moves
 * the preview and title to the article now on screen, remembering the last page in lastPage.
 * scrollToPage moves the list to the first entry on or after myLibrary's current page. Set
 * issueTitle before calling updateCurrentPage, because the title is built from it.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent4;

import app.feed.FlowBlockListener;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article2.Article;
import app.article2.IssueLayout;
import app.article2.Page;

import app.items.ArticleItem;
import app.items.ListItem;

import app.reading2.PageSelector;

import pdf.odyssey.PdfDocumentController;

import java.util.ArrayList;

public class IssueTextView extends FlowBlockListView {
    public final String className = getClass().getSimpleName();

    public AnimatedPagePreview pagePreview;
    /**
     * Starts at -1, so the first call to updateCurrentPage always loads a preview for any page
     * number of 0 or more.
     */
    public int lastPage = -1;
    public final View tocButton;
    public final ImageView mastheadSpinner;
    public final TextView currentPositionTitle;
    public ImageView listenButton;
    public ImageView favouriteButton;
    /**
     * Text shown in currentPositionTitle, alone or ahead of the page subtitle.
     */
    public String issueTitle;

    /**
     * toolbar, searchView and menuButton are used right after super returns. The superclass must
     * have created them by then.
     */
    public IssueTextView(NativeSmartFlow rootView,
                         FlowBlockListener callback,
                         PdfDocumentController pdfController,
                         PageSelector pageProvider) {
        super(rootView, ArticleHtmlController.ViewMode.SmartFlow, callback, pdfController, pageProvider);
        tocButton = toolbar.findViewById(R.id.toolbar_menu_toc);
        pagePreview = findViewById(R.id.page_preview);
        pagePreview.setPdfDocumentController(pdfController);
        searchView.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        toolbar.findViewById(R.id.iconsWithSearch).setVisibility(View.GONE);
        listenButton = findViewById(R.id.tools_listen);
        favouriteButton = findViewById(R.id.toolbar_favourite);
        // The favourite button shows only when the feature flag is on and the history manager's
        // services list is empty. If either check fails it is hidden.
        if (AppComponent4.getInstance().getAppSettings().featureFlags.isFavouriteEnabled
                && ((ArrayList) AppComponent4.getInstance().getHistoryManager().getServices()).isEmpty()) {
            favouriteButton.setVisibility(View.VISIBLE);
        } else {
            favouriteButton.setVisibility(View.GONE);
        }
        mastheadSpinner = toolbar.findViewById(R.id.toolbar_spinner_masthead);
        currentPositionTitle = toolbar.findViewById(R.id.title_current_position);
    }

    public static final int DEFAULT_FLAG =
            0;

    /**
     * Returns at once when the article's page equals lastPage. Reaching a new page reloads the
     * preview, with the direction taken from the previous page, then rewrites the position title.
     */
    public void updateCurrentPage(Article article, boolean animated) {
        int page = article.thumbnail.pageNumber;
        if (lastPage == page) {
            return;
        }
        // Sets the preview's direction. With lastPage 5, page 8 gives isNext true and page 3 gives
        // false. The first call, with lastPage -1, always counts as forward.
        boolean isNext = page > lastPage;
        lastPage = page;

        pagePreview.loadPreview(article, "", isNext, animated);

        // The title is only touched when the toolbar has a position title view and myLibrary is
        // set. Otherwise only the preview changes.
        if (currentPositionTitle != null && myLibrary != null) {
            currentPositionTitle.setVisibility(View.VISIBLE);
            IssueLayout issueLayout = myLibrary.articles;
            if (issueLayout != null && myLibrary.currentPageNumber >= 1 && myLibrary.currentPageNumber <= issueLayout.getPages().size()) {
                // currentPageNumber is 1-based; a value of 0 or above the page count shows the title alone.
                Page currentPage = issueLayout.getPages().get(myLibrary.currentPageNumber - 1);
                // With currentPageNumber 3 this reads page index 2. Its pageNumber and the total
                // page count fill R.string.title_page, and the result follows the issue title
                // after a middle dot.
                String pageSubtitle = String.format(getContext().getString(R.string.title_page), currentPage.pageNumber, myLibrary.getPageCount());
                currentPositionTitle.setText(String.format("%1$s \u00b7 %2$s", issueTitle, pageSubtitle));
            } else {
                currentPositionTitle.setText(issueTitle);
            }
        }
    }

    /**
     * Scrolls to the first element in the list whose page number is >= the current page number.
     *
     * @return position of that element, or -1 if not found
     */
    public int scrollToPage(Article itemToScroll) {
        if (adapter == null) {
            return -1;
        }
        int searchedItem = -1;
        // Falls back to page 1 when myLibrary is null, so the first entry of type 1 or 2 on page 1
        // or later matches.
        int currentPage = myLibrary != null ? myLibrary.currentPageNumber : 1;
        // Scans in adapter order and stops at the first match. View type 1 compares ListItem.rank
        // and type 2 compares the article's thumbnail page; any other type never matches. Example:
        // at current page 4, entries on pages 1, 2 and 4 give position 2.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int viewType = adapter.getItemViewType(i);
            boolean firstPage = false;
            // 1: list item, 2: article item
            if (viewType == 1) {
                ListItem item = (ListItem) adapter.getEntry(i).item;
                firstPage = item.rank >= currentPage;
            } else if (viewType == 2) {
                ArticleItem item = (ArticleItem) adapter.getEntry(i).item;
                firstPage = item.article.thumbnail.pageNumber >= currentPage;
            }
            if (firstPage) {
                searchedItem = i;
                break;
            }
        }
        if (searchedItem >= 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // scrollToPositionWithOffset with offset 0 puts the entry at the top edge. Other
            // layout managers only bring it into view.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(searchedItem, 0);
            } else {
                layoutManager.scrollToPosition(searchedItem);
            }
        }
        return searchedItem;
    }
}
