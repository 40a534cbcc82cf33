package app.collections.ui2;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import api.ImageUrlProvider;
import app.article.DismissListener;
import app.article2.Article;
import app.callback.ActionHandler;
import app.gallery.ConfirmDialogListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import resources.TranslationLanguages;

/**
 * Dialog listing the languages an article can be translated into. The language list comes from
 * the client configuration's "translation" object and is loaded once for every picker; the
 * language translated from is the article's kicker, or the library item's displayName. The optional source language is an extra first entry
 * that goes back to the original text.
 */
public final class TranslationLanguagePicker {

    /** Receives the language picked in the dialog. */
    public interface OnLanguageSelectedListener {
        void onLanguageSelected(TranslationLanguages.Language language);
    }

    /** Languages from the client configuration; null until loaded. */
    public static TranslationLanguages translator;
    /** Language parts of the default locales; these languages lead the list. */
    public static HashSet<String> languageCodes = new HashSet<>();

    public final Context context;
    /** "Show original" entry, or null when the article is not translated. */
    public final TranslationLanguages.Language sourceLanguage;
    /** The configuration request; disposed when the dialog closes. */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public int themeRes;
    public Article article;
    public ArticleHtmlController.ViewMode contentType;
    public MyLibraryItem library;
    public OnLanguageSelectedListener listener;

    public TranslationLanguagePicker(Context context, TranslationLanguages.Language sourceLanguage) {
        this.context = context;
        this.sourceLanguage = sourceLanguage;
    }

    /**
     * Loads the language list first when no picker has loaded it yet (ActionHandler stores it and
     * calls back here); without a language to translate from nothing is shown.
     */
    public void showLanguagePicker() {
        if (translator == null) {
            disposables.add(ImageUrlProvider.getClientConfig()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActionHandler(this), error -> {
                        error.printStackTrace();
                        Toast.makeText(context, R.string.error_connection, Toast.LENGTH_SHORT).show();
                    }));
            return;
        }
        // The article's language, else the library item's (its displayName holds the code).
        String fromCode = article != null ? article.kicker : library != null ? library.displayName : null;
        if (fromCode == null) {
            return;
        }
        TranslationLanguages.Language from = translator.getLanguage(fromCode);
        List<TranslationLanguages.Language> targets;
        if (from != null && from.subLanguages != null) {
            targets = from.subLanguages;
        } else {
            // A language the configuration doesn't list: any listed language is offered.
            from = new TranslationLanguages.Language(fromCode, new Locale(fromCode).getDisplayName(), new String[0]);
            targets = translator.languages;
        }

        List<TranslationLanguages.Language> list = new ArrayList<>();
        if (sourceLanguage != null) {
            list.add(sourceLanguage);
        }
        // Default-locale languages first, then the rest, each group keeping the sorted order.
        for (TranslationLanguages.Language lang : targets) {
            if (languageCodes.contains(lang.code) && !list.contains(lang) && !lang.code.equals(fromCode)) {
                list.add(lang);
            }
        }
        for (TranslationLanguages.Language lang : targets) {
            if (!list.contains(lang) && !lang.code.equals(fromCode)) {
                list.add(lang);
            }
        }
        if (list.isEmpty()) {
            Toast.makeText(context, R.string.translation_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }

        CharSequence[] names = new CharSequence[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).name;
        }
        new AlertDialog.Builder(context, themeRes)
                .setTitle(R.string.translate_to)
                .setItems(names, new ConfirmDialogListener(this, list, from))
                .setOnDismissListener(new DismissListener(this))
                .show();
    }
}
