/*
 * A settings-menu click listener for the reading screen. Each mode flips one display preference,
 * saves it in the main preferences and updates the screen. Every mode first dismisses the menu
 * popup. Modes 0 and 2 record the reading position and then recreate the screen. Modes 1 and 3
 * only invalidate the current render view. Any mode above 2 takes the last branch.
 */
package app.gallery;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.ui.menu.MenuNavItem;
import app.article2.Article;
import app.article2.Page;
import app.home2.ListPopup;
import app.settings2.AppSettings;

import java.util.List;

public final class SettingsToggleListener implements MenuNavItem.OnItemClickListener {
    public final int mode;
    public final NewspaperView view;
    public final ListPopup menu;

    public SettingsToggleListener(NewspaperView newspaperView, ListPopup listPopup, int mode) {
        this.mode = mode;
        this.view = newspaperView;
        this.menu = listPopup;
    }

    @Override // menu.MenuNavItem.OnItemClickListener
    public final void onItemClick(View view2, MenuNavItem menuNavItem, int position) {
        switch (mode) {
            case 0:
                NewspaperView newspaperView = this.view;
                ListPopup listPopup = this.menu;
                String str = NewspaperView.pendingArticleId;
                newspaperView.dismissActionDialog(listPopup);
                AppSettings appSettings = newspaperView.settings;
                // Mode 0 negates what isNewArticleView() returns and writes the result under
                // new_article_view.
                boolean z = !appSettings.isNewArticleView();
                appSettings.mainPrefs.edit().putBoolean("new_article_view", z).apply();
                Article article = newspaperView.smartFlow.getArticle();
                Page page = article != null ? article.thumbnail : null;
                // The smart-flow article is kept only if its thumbnail page is the current page.
                // For example, if the article sits on page 5 while the issue is at page 7, it
                // falls back to the first area of page 7.
                if (!(page != null && page.pageNumber == newspaperView.issue.currentPageNumber)) {
                    article = null;
                }
                if (article == null) {
                    MyLibraryItem myLibraryItem = newspaperView.issue;
                    List<Article> list = myLibraryItem.articles.getPage(myLibraryItem.currentPageNumber).areas;
                    // A null or empty area list leaves article null, so pendingArticleId keeps its
                    // earlier value.
                    article = (list == null || list.isEmpty()) ? null : list.get(0);
                }
                if (article != null) {
                    // Because this field is static, its value outlives this activity instance
                    // across recreate().
                    NewspaperView.pendingArticleId = article.getName();
                }
                newspaperView.recreate();
                return;
            case 1:
                NewspaperView newspaperView2 = this.view;
                ListPopup listPopup2 = this.menu;
                String str2 = NewspaperView.pendingArticleId;
                newspaperView2.dismissActionDialog(listPopup2);
                AppSettings appSettings2 = newspaperView2.settings;
                boolean z2 = !appSettings2.isSmartZoom();
                appSettings2.mainPrefs.edit().putBoolean("smart_zoom", z2).apply();
                View currentRenderView = newspaperView2.getCurrentRenderView();
                if (currentRenderView != null) {
                    currentRenderView.invalidate();
                    // With no current render view, the preference is still saved but nothing is
                    // invalidated.
                    return;
                }
                return;
            case 2:
                NewspaperView newspaperView3 = this.view;
                ListPopup listPopup3 = this.menu;
                String str3 = NewspaperView.pendingArticleId;
                newspaperView3.dismissActionDialog(listPopup3);
                AppSettings appSettings3 = newspaperView3.settings;
                // Unlike modes 0 and 1, this flips the in-memory singleTapZoom field with ^= true
                // and stores the result, so the field and the preference hold the same value.
                boolean z3 = appSettings3.singleTapZoom ^= true;
                appSettings3.mainPrefs.edit().putBoolean("single_tap_zoom", z3).apply();
                // Copies the current page number onto the library item whose id comes from the
                // issue_id intent extra, so the screen must have been launched with that extra.
                newspaperView3.myLibrary.findItemById(newspaperView3.getIntent().getExtras().getString("issue_id")).setCurrentPageNumber(newspaperView3.issue.currentPageNumber);
                newspaperView3.recreate();
                return;
            default:
                NewspaperView newspaperView4 = this.view;
                ListPopup listPopup4 = this.menu;
                String str4 = NewspaperView.pendingArticleId;
                newspaperView4.dismissActionDialog(listPopup4);
                AppSettings appSettings4 = newspaperView4.settings;
                // Uses the same in-memory flip as mode 2, applied to showHighlightFullScreen.
                boolean z4 = appSettings4.showHighlightFullScreen ^= true;
                appSettings4.mainPrefs.edit().putBoolean("show_highlight_full_screen", z4).apply();
                View currentRenderView2 = newspaperView4.getCurrentRenderView();
                if (currentRenderView2 != null) {
                    currentRenderView2.invalidate();
                    return;
                }
                return;
        }
    }
}
