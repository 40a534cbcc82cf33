package app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.di.AppComponent4;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleTranslationTest {

    /** The article's More tool, then its menu's Translate; the languages the picker offers. */
    private static List<String> openLanguagePicker(ArticleDetailsViewController screen) throws Exception {
        assertTrue(screen.getView().findViewById(R.id.tools_more_icon).isShown());
        screen.getView().findViewById(R.id.tools_more_icon).performClick();
        AppRun.run(1);
        AppRun.clickText(((PopupWindow) screen.articlePresenter.flowController.mainFlow).getContentView(), "Translate");
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10));
        return names((AlertDialog) ShadowDialog.getLatestDialog());
    }

    /** The names the language picker lists. */
    private static List<String> names(AlertDialog picker) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++) {
            names.add(picker.getListView().getAdapter().getItem(i).toString());
        }
        return names;
    }

    private static List<String> texts(ArticleDetailsViewController screen) {
        return AppRun.texts(screen.getView()).stream().map(String::trim).collect(Collectors.toList());
    }

    /** A tap on the language in the picker. */
    private static void pick(String language) throws Exception {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(picker.getListView()).performItemClick(names(picker).indexOf(language));
        AppRun.idleUntil(() -> false, 1);
    }

    @Test
    public void aPickedLanguageShowsTheArticleTranslatedTheOriginalComesBackAndAnAcceptedAutomaticTranslationIsListedInSettings() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            ArticleDetailsViewController screen = AppRun.openFromHomeFeed("Port traffic up");

            // The stand-in's client config offers its publications' languages: an English article, French.
            assertEquals(Arrays.asList("Français"), openLanguagePicker(screen));
            pick("Français");
            assertTrue(AppRun.runUntil(() -> texts(screen).containsAll(Arrays.asList("[fr] Port traffic up", "Translated",
                    "Translated into French", "[fr] Container traffic through the port rose by a tenth this year.",
                    "This text was translated automatically.")), 10));

            // The Translated badge offers the languages again; picking one offers to translate the pair automatically.
            screen.articlePresenter.detailsViewProvider.invoke().translationBadge.performClick();
            assertTrue(AppRun.idleUntil(() -> names((AlertDialog) ShadowDialog.getLatestDialog()).equals(Arrays.asList("English", "Français")), 10));
            pick("Français");
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Translate automatically", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            assertEquals(Arrays.asList("English (show original text)", "Français"), openLanguagePicker(screen));
            pick("English (show original text)");
            assertTrue(AppRun.runUntil(() -> texts(screen).containsAll(Arrays.asList("Port traffic up",
                    "Container traffic through the port rose by a tenth this year.")), 10));
            List<String> texts = texts(screen);
            assertFalse(texts.toString(), texts.contains("Translated") || texts.contains("Translated into French")
                    || texts.contains("This text was translated automatically."));

            // More -> Settings -> Automatic translation lists the pair; its delete button, confirmed, removes it.
            Main main = (Main) screen.getActivity();
            main.onBackPressed();
            AppRun.run(1);
            AppRun.openMore(main).getView().findViewById(R.id.more_settings).performClick();
            AppRun.run(1);
            // The row is at the list's end, below a phone's screen: scrolled to, as a user does.
            RecyclerView settings = main.findViewById(R.id.settings_fragment_container).findViewById(R.id.recycler_view);
            settings.scrollToPosition(settings.getAdapter().getItemCount() - 1);
            AppRun.idleUntil(() -> false, 1);
            AppRun.clickText(main.findViewById(R.id.settings_fragment_container), "Automatic translation");
            AppRun.idleUntil(() -> false, 1);
            assertTrue(AppRun.texts(main.findViewById(R.id.settings_fragment_container)).contains("English → French"));
            main.findViewById(R.id.auto_translation_pair_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.idleUntil(() -> false, 1);
            assertFalse(AppRun.texts(main.findViewById(R.id.settings_fragment_container)).contains("English → French"));
            assertTrue(AppComponent4.getInstance().sessionStore.translationManager.storage.loadPairs().isEmpty());
        }
    }
}
