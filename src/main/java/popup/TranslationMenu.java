package popup;

import android.content.Context;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsListener;

import app.analytics.HomeView;
import app.collections.ui2.TranslationLanguagePicker;
import policy.TranslationContext;
import resources.TranslationLanguages;

/**
 * The translation badge's menu: offers the languages the article can be translated into (the
 * original language first while a translation is shown) and hands the pick to the listener.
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
        picker.listener = listener::onLanguageSelected;
    }

    /** Shows the languages; the anchor is the badge the menu belongs to. */
    public void showAt(View anchor) {
        if (picker != null) {
            picker.showLanguagePicker();
        }
    }
}
