package popup;

import android.content.Context;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsListener;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePrompt;

import app.analytics.HomeView;
import app.article.ArticleScreenController;
import app.article.AutoTranslateListener;
import app.di.AppComponent4;
import app.collections.ui2.TranslationLanguagePicker;
import policy.TranslationContext;
import resources.TranslationLanguages;

/**
 * The translation badge's menu: offers the languages the article can be translated into (the
 * original language first while a translation is shown), hands the pick to the listener and
 * offers to translate that pair automatically.
 */
public final class TranslationMenu {
    public final Context context;
    public TranslationLanguagePicker picker;
    /** Where the menu was opened from. */
    public TranslationContext origin;
    /** What kind of content the menu translates. */
    public HomeView.ContentSource contentSource;

    public TranslationMenu(Context context) {
        this.context = context;
    }

    /**
     * source is the article's own language, current the translation shown now (null for the
     * original); the listener's article is the one translated.
     */
    public void configure(TranslationLanguages.Language source, TranslationLanguages.Language current,
                          TranslationContext origin, HomeView.ContentSource contentSource,
                          ArticleDetailsListener listener) {
        this.origin = origin;
        this.contentSource = contentSource;
        picker = new TranslationLanguagePicker(context, current != null ? source : null);
        picker.article = listener.view.article;
        picker.listener = language -> {
            listener.onLanguageSelected(language);
            offerAutoTranslation(source, language, listener);
        };
    }

    /**
     * After a pick, offers to translate the pair automatically from then on where the session's
     * rules allow it (AutoTranslatePrompt stores the pair the reader accepts).
     */
    public void offerAutoTranslation(TranslationLanguages.Language source, TranslationLanguages.Language picked,
                                     ArticleDetailsListener listener) {
        if (AppComponent4.getInstance().sessionStore.autoTranslateRules.shouldShowDialog(source, picked, origin)
                && listener.view.listener instanceof ArticleScreenController) {
            new AutoTranslatePrompt().showPrompt(context, new AutoTranslatePrompt.Content(source, picked), contentSource,
                    new AutoTranslateListener((ArticleScreenController) listener.view.listener));
        }
    }

    /** Shows the languages; the anchor is the badge the menu belongs to. */
    public void showAt(View anchor) {
        if (picker != null) {
            picker.showLanguagePicker();
        }
    }
}
