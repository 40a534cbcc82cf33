/*
 * Parses the translation settings JSON into languages sorted by display name and indexed by code,
 * and records a disabled switch in the translation preferences. getLanguage resolves each
 * language's target languages lazily, and MergedLanguage unions those of several languages, so
 * getLanguage must have run for each of them before merging.
 */
package resources;

import android.content.SharedPreferences;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.di.AppComponent4;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import android.content.Context;

public class TranslationLanguages {
    public final LinkedList<Language> languages = new LinkedList<>();
    public final Map<String, Language> languagesByCode = new HashMap<>();
    public final SharedPreferences preferences = AppComponent4.getInstance().appContext.getSharedPreferences("translation", Context.MODE_PRIVATE);

    public TranslationLanguages(JsonObject jsonObject) {
        // Expects {"enable": bool, "languages": {code: {"name": ..., "pairs": [codes]}}}; any
        // exception is swallowed, keeping the languages added before it unsorted, and a missing
        // enable key leaves both collections empty.
        try {
            // Only false is written; true leaves any stored value untouched.
            if (!jsonObject.getAsJsonPrimitive("enable").getAsBoolean()) {
                this.preferences.edit().putBoolean("enabled", false).apply();
            }
            for (Map.Entry<String, JsonElement> e : jsonObject.getAsJsonObject("languages").entrySet()) {
                JsonObject lng = e.getValue().getAsJsonObject();
                JsonArray langPairsArray = lng.getAsJsonArray("pairs");
                String[] langPairs = new String[langPairsArray.size()];
                for (int i = 0; i < langPairsArray.size(); i++) {
                    langPairs[i] = langPairsArray.get(i).getAsString();
                }
                this.languages.add(new Language(e.getKey(), lng.get("name").getAsString(), langPairs));
                this.languagesByCode.put(this.languages.getLast().code, this.languages.getLast());
            }
            sortByName(this.languages);
        } catch (Exception e2) {
        }
    }

    public static void sortByName(List<Language> list) {
        final Collator collator = Collator.getInstance();
        // Strength 1 is Collator.SECONDARY, so case differences are ignored while accents still
        // order names.
        collator.setStrength(1);
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object obj, Object obj2) {
                return collator.compare(((Language) obj).name, ((Language) obj2).name);
            }
        });
    }

    /**
     * Returns null for an unknown code. The first call builds subLanguages from pairs and later
     * calls reuse it; a pair code without its own entry gets a new Language named by its Locale
     * display name, or by the languages_zt string for "zt", with no pairs.
     */
    public Language getLanguage(String languageCode) {
        Language lang = this.languagesByCode.get(languageCode);
        if (lang != null && lang.subLanguages == null) {
            lang.subLanguages = new LinkedList();
            for (String pair : lang.pairs) {
                Language p = this.languagesByCode.get(pair);
                if (p == null) {
                    p = new Language(pair, "zt".equals(pair) ? AppComponent4.getInstance().appContext.getString(R.string.languages_zt) : new Locale(pair).getDisplayName(), null);
                }
                lang.subLanguages.add(p);
            }
            sortByName(lang.subLanguages);
        }
        return lang;
    }

    public static class Language {
        public String code;
        public String name;
        public String[] pairs;
        public List<Language> subLanguages;

        public Language() {
        }

        public Language(String code2, String name2, String[] pairs2) {
            this.code = code2;
            this.name = name2;
            this.pairs = pairs2;
        }

        @Override
        public boolean equals(Object obj) {
            // Compares codes only, so removeAll in MergedLanguage drops entries by code.
            return (obj instanceof Language) && ((Language) obj).code.equals(this.code);
        }
    }

    public static class MergedLanguage extends Language {
        public MergedLanguage(Set<Language> intersectedLanguages) {
            // Throws NoSuchElementException on an empty set and removes the first language from
            // the caller's set. The result starts from that language's targets and adds each code
            // not yet present; its own code, name and pairs stay null.
            Language lang = intersectedLanguages.iterator().next();
            this.subLanguages = new LinkedList(lang.subLanguages);
            intersectedLanguages.remove(lang);
            for (Language iLang : intersectedLanguages) {
                List<Language> all = new ArrayList<>(iLang.subLanguages);
                all.removeAll(this.subLanguages);
                this.subLanguages.addAll(all);
            }
            TranslationLanguages.sortByName(this.subLanguages);
        }
    }
}
