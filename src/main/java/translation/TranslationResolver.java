package translation;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import resources.TranslationLanguages;

/**
 * The languages article texts were last shown translated into during this session, kept apart for
 * each screen that shows articles. A text is an article's text block, matched by its text (its
 * toString); each screen remembers the latest 200 texts.
 */
public final class TranslationResolver {
    static final int MAX_TEXTS = 200;

    private final Map<DetailsSource, Map<String, TranslationLanguages.Language>> translations =
            new EnumMap<>(DetailsSource.class);

    /** The language the text was last shown in on that screen; null while it shows its original. */
    public synchronized TranslationLanguages.Language findTranslation(Object text, DetailsSource source) {
        String key = text == null ? null : text.toString();
        if (key == null) {
            return null;
        }
        Map<String, TranslationLanguages.Language> shown = translations.get(source);
        return shown == null ? null : shown.get(key);
    }

    /** Remembers the language the text is shown in on that screen; null forgets it (original text). */
    public synchronized void storeTranslation(Object text, DetailsSource source, TranslationLanguages.Language language) {
        String key = text == null ? null : text.toString();
        if (key == null) {
            return;
        }
        Map<String, TranslationLanguages.Language> shown = translations.get(source);
        if (shown == null) {
            shown = new LinkedHashMap<String, TranslationLanguages.Language>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, TranslationLanguages.Language> eldest) {
                    return size() > MAX_TEXTS;
                }
            };
            translations.put(source, shown);
        }
        if (language == null) {
            shown.remove(key);
        } else {
            shown.put(key, language);
        }
    }
}
