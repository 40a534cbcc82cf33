package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.article2.Article;
import app.collections.ui2.CollectionEditDialog;
import app.controller.ArticleDetailsViewController;
import app.more.LibraryViewController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedArticlesTest {

    /** The article body's Save button; the collections dialog once it lists the account's collections. */
    private static CollectionEditDialog openDialog(ArticleDetailsViewController screen) throws Exception {
        assertTrue(AppRun.idleUntil(() -> screen.getView().findViewById(R.id.article_share) != null, 5));
        screen.getView().findViewById(R.id.article_share).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CollectionEditDialog
                && ((CollectionEditDialog) ShadowDialog.getLatestDialog()).bookmarksList.getChildCount() > 0, 10));
        return (CollectionEditDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Signed out, the article's Save button asks to sign in; signed in, it opens the collections dialog, where a new
     * collection, "Harbour reading", is made, checked and saved. The dialog, closed.
     */
    static CollectionEditDialog signInAndSaveInNewCollection(ArticleDetailsViewController screen) throws Exception {
        Main main = (Main) screen.getActivity();
        screen.getView().findViewById(R.id.article_share).performClick();
        assertTrue(AppRun.idleUntil(() -> main.router.getBackstackSize() == 3, 5));
        assertTrue(AppRun.signInOnTop(main));
        CollectionEditDialog dialog = openDialog(screen);
        AppRun.clickText(dialog.bookmarksList, "Create new collection");
        assertTrue(AppRun.idleUntil(() -> dialog.createLabelPanel.getVisibility() == View.VISIBLE, 2));
        dialog.labelNameInput.getEditText().setText("Harbour reading");
        dialog.createLabelButton.performClick();
        assertTrue(AppRun.idleUntil(() -> row(dialog, "Harbour reading") != null, 10));
        row(dialog, "Harbour reading").findViewById(R.id.selection).performClick();
        dialog.doneButton.performClick();
        assertTrue(AppRun.idleUntil(() -> !dialog.isShowing(), 10));
        return dialog;
    }

    /** The dialog's row of the collection with that name. */
    private static View row(CollectionEditDialog dialog, String name) {
        ViewGroup list = dialog.bookmarksList;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.label_name);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The Bookmarks tab of the navigation bar; its screen. */
    private static LibraryViewController openBookmarks(Main main) throws Exception {
        AppRun.tapBar(main, "Bookmarks");
        AppRun.idleUntil(() -> false, 1);
        return (LibraryViewController) AppRun.top(main);
    }

    /** The titles of the Bookmarks screen's saved articles. */
    private static List<String> savedTitles(LibraryViewController screen) {
        List<String> out = new ArrayList<>();
        ViewGroup list = screen.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getVisibility() == View.VISIBLE) {
                out.add(title.getText().toString());
            }
        }
        return out.subList(out.indexOf("Saved articles") + 1, out.size());
    }

    @Test
    public void signedInAnArticleSavedInANewCollectionIsTheBookmarksTabsOnlyOneUntilTakenOutOfEveryCollection() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            ArticleDetailsViewController screen = AppRun.openFromHomeFeed("Port traffic up");
            Main main = (Main) screen.getActivity();
            CollectionEditDialog dialog = signInAndSaveInNewCollection(screen);
            Article article = screen.articlesView.getArticleToolsBlock().article;
            assertTrue(article.readIds.contains(dialog.adapter.collections.get(dialog.adapter.collections.size() - 1).key));

            LibraryViewController bookmarks = openBookmarks(main);
            assertTrue(AppRun.idleUntil(() -> savedTitles(bookmarks).equals(Collections.singletonList("Port traffic up")), 10));
            // Viewing the saved article (its tools ask the back end for its collections) keeps it saved.
            AppRun.clickText(bookmarks.recyclerView, "Port traffic up");
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof ArticleDetailsViewController, 5));
            ArticleDetailsViewController again = (ArticleDetailsViewController) AppRun.top(main);
            assertTrue(AppRun.idleUntil(() -> again.articlesView.getArticleToolsBlock().article != null
                    && again.articlesView.getArticleToolsBlock().article.readIds.containsAll(article.readIds), 5));

            // The dialog again: the collection renamed, another made and deleted, then every collection unchecked.
            CollectionEditDialog edit = openDialog(again);
            row(edit, "Harbour reading").findViewById(R.id.more).performClick();
            assertTrue(AppRun.idleUntil(() -> edit.createLabelPanel.getVisibility() == View.VISIBLE, 2));
            edit.labelNameInput.getEditText().setText("Harbour news");
            edit.createLabelButton.performClick();
            assertTrue(AppRun.idleUntil(() -> row(edit, "Harbour news") != null && row(edit, "Harbour reading") == null, 10));
            AppRun.clickText(edit.bookmarksList, "Create new collection");
            edit.labelNameInput.getEditText().setText("Old papers");
            edit.createLabelButton.performClick();
            assertTrue(AppRun.idleUntil(() -> row(edit, "Old papers") != null, 10));
            row(edit, "Old papers").findViewById(R.id.delete).performClick();
            assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 2));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(AppRun.idleUntil(() -> row(edit, "Old papers") == null && row(edit, "Harbour news") != null, 10));
            for (String name : Arrays.asList("All", "Readlater", "Harbour news")) {
                CheckBox box = row(edit, name).findViewById(R.id.selection);
                if (box.isChecked()) {
                    box.performClick();
                }
            }
            assertEquals("Delete", edit.doneButton.getText().toString());
            edit.doneButton.performClick();
            assertTrue(AppRun.idleUntil(() -> !edit.isShowing(), 10));
            LibraryViewController emptied = openBookmarks(main);
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(emptied.getView()).contains("Saved articles") && savedTitles(emptied).isEmpty(), 10));
        }
    }
}
