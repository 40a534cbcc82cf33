/*
 * Reports the translated language's ISO code and accepts requests to translate.
 */
package app.article;

import resources.TranslationLanguages;

public interface TranslatedLanguageSource {
    String getTranslatedLanguageIso();

    void onTranslationRequested(TranslationLanguages.Language language);
}
