package catalog;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void catalogLanguageFromCodeTakesLocaleNameAndComparesByCode() {
        Locale.setDefault(Locale.US);
        // A catalog facet built from a bare ISO code (the hub's "language_iso_code" argument).
        Language fromCode = new Language("", "fr");
        assertEquals("French", fromCode.getName());
        assertEquals("fr", fromCode.getCode());
        // An upper-case or unknown code keeps the given name, but the code is lower-cased, so it
        // equals the same language from the search aggregates.
        Language fromAggregates = new Language("Français", "FR");
        assertEquals("Français", fromAggregates.getName());
        assertEquals(fromCode, fromAggregates);
        assertEquals("Klingon", new Language("Klingon", "tlh").getName());
    }
}
