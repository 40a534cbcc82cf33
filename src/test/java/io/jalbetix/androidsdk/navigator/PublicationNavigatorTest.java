package io.jalbetix.androidsdk.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import io.jalbetix.androidsdk.publication.Localized;
import io.jalbetix.androidsdk.publication.LocalizedStringAdapter;
import io.jalbetix.androidsdk.publication.Metadata;
import io.jalbetix.androidsdk.publication.NonLocalized;

import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicationNavigatorTest {

    private final Moshi moshi = new Moshi.Builder()
            .add(new ViewSettingsAdapter())
            .add(new LocalizedStringAdapter())
            .build();

    @Test
    public void viewSettingsTravelAsAFlatStringMap() throws Exception {
        JsonAdapter<ViewSettings> adapter = moshi.adapter(ViewSettings.class);
        ViewSettings settings = adapter.fromJson("{\"font-size\":\"18\",\"spread-mode\":\"double\","
                + "\"text-align\":\"justify\",\"column-gap\":\"12px\",\"reading-mode\":\"Night\",\"line-height\":\"2\"}");

        assertEquals(Integer.valueOf(18), settings.getFontSize());
        assertEquals(SpreadMode.Double, settings.getSpreadMode());
        assertEquals(TextAlignment.JUSTIFY, settings.getTextAlign());
        // Unreadable numbers and unknown (case-sensitive) words read as absent.
        assertNull(settings.getColumnGap());
        assertNull(settings.getReadingMode());

        String json = adapter.toJson(settings);
        assertTrue(json, json.contains("\"font-size\":\"18\"") && json.contains("\"line-height\":\"2.0\"")
                && json.contains("\"text-align\":\"justify\"") && !json.contains("column-gap"));
    }

    @Test
    public void publicationMetadataReadsPlainAndLanguageMappedTitles() throws Exception {
        JsonAdapter<Metadata> adapter = moshi.adapter(Metadata.class);
        Metadata metadata = adapter.fromJson("{\"title\":{\"\":\"Daily News\",\"en\":\"ignored\"},"
                + "\"subtitle\":{\"en\":\"Morning\",\"fr\":\"Matin\"},\"@type\":\"Newspaper\",\"numberOfPages\":24}");

        assertEquals(new NonLocalized("Daily News"), metadata.title);
        assertEquals(new Localized(Map.of("en", "Morning", "fr", "Matin")), metadata.subtitle);
        assertEquals("Newspaper", metadata.type);
        assertEquals(Integer.valueOf(24), metadata.numberOfPages);

        try {
            adapter.fromJson("{\"subtitle\":{\"en\":\"Morning\"}}");
            fail("a publication without a title must not parse");
        } catch (JsonDataException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("title"));
        }
    }

    @Test
    public void tapZoneFiresOnlyForTapsStrictlyInside() {
        int[] fired = {0};
        MiroVik zone = new MiroVik(new MiroVikGeometry(0.0, 100.0, 50.0, 0.0), () -> {
            fired[0]++;
            return Unit.INSTANCE;
        });
        NavigatorConfigureMiroVikClosure handler = new NavigatorConfigureMiroVikClosure(zone);

        handler.invoke(new TapLocation(25.0, 50.0));
        assertEquals(1, fired[0]);
        handler.invoke(new TapLocation(50.0, 50.0));  // on the right edge
        handler.invoke(new TapLocation(25.0, 0.0));   // on the bottom edge
        handler.invoke(new TapLocation(60.0, 50.0));  // outside
        assertEquals(1, fired[0]);
    }

    @Test
    public void navigatorErrorsGetReadableMessages() {
        assertEquals("instantiationFailure",
                NavigatorError.Companion.errorDescription(new Exception("INSTANTIATION_FAILURE")).getMessage());
        Exception other = new Exception("boom");
        assertEquals(other, NavigatorError.Companion.errorDescription(other).getCause());
    }
}
