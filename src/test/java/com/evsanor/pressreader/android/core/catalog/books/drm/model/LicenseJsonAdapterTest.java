package com.evsanor.pressreader.android.core.catalog.books.drm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class LicenseJsonAdapterTest {
    private static final String LICENSE = "{\"id\":\"lic-1\",\"provider\":\"ignored\","
            + "\"encryption\":{\"content_key\":{\"encrypted_value\":\"CK\"},\"user_key\":{\"key_check\":\"UK\"}},"
            + "\"links\":[{\"rel\":\"publication\",\"href\":\"https://host/book.epub\",\"length\":1024}],"
            + "\"user\":{\"id\":\"u-7\"},"
            + "\"rights\":{\"print\":10,\"start\":\"Tue Mar 05 14:30:00 UTC 2024\",\"end\":\"not a date\"}}";

    private static JsonAdapter<License> adapter() {
        Locale.setDefault(Locale.US);
        // the same Date adapter as the app's license Moshi
        Moshi moshi = new Moshi.Builder().add(Date.class, new LicenseMoshiDateAdapter().nullSafe()).build();
        return moshi.adapter(License.class);
    }

    @Test
    public void parsesLicenseWithKeysLinksAndRights() throws Exception {
        License license = adapter().fromJson(LICENSE);

        assertEquals("lic-1", license.getId());
        assertEquals("CK", license.getEncryption().getContentKey().getEncryptedValue());
        assertEquals("UK", license.getEncryption().getUserKey().getKeyCheck());
        Links link = license.getLinks().get(0);
        assertEquals("https://host/book.epub", link.getHref());
        assertEquals(Integer.valueOf(1024), link.getLength());
        assertNull(link.getType());
        assertEquals("u-7", license.getUser().getId());
        assertEquals(Integer.valueOf(10), license.getRights().getPrint());
        assertNull(license.getRights().getCopy());
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.setTime(license.getRights().getStart());
        assertEquals(2024, start.get(Calendar.YEAR));
        assertEquals(14, start.get(Calendar.HOUR_OF_DAY));
        // an unparseable date gives null instead of failing the license
        assertNull(license.getRights().getEnd());
    }

    @Test
    public void rejectsMissingOrNullRequiredValues() throws Exception {
        JsonAdapter<License> adapter = adapter();
        String noUserKey = LICENSE.replace(",\"user_key\":{\"key_check\":\"UK\"}", "");
        String nullHref = LICENSE.replace("\"https://host/book.epub\"", "null");
        for (String json : new String[]{noUserKey, nullHref}) {
            try {
                adapter.fromJson(json);
                fail("parsed " + json);
            } catch (JsonDataException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains(json == noUserKey ? "Required value 'userKey' (JSON name 'user_key') missing" : "Non-null value 'href'"));
            }
        }
    }
}
