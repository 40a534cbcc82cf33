package com.evsanor.pressreader.android.core.catalog.books.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import org.junit.Test;

public class BookSeriesJsonAdapterTest {
    @Test
    public void partialSeriesTakesDefaultsAndWritesEveryField() throws Exception {
        JsonAdapter<BookSeries> adapter = new Moshi.Builder().build().adapter(BookSeries.class);

        // absent optional names go through the Kotlin defaults constructor
        BookSeries partial = adapter.fromJson("{\"id\":7,\"number\":\"3\",\"extra\":[1]}");
        assertEquals(new BookSeries(7, null, null, "3"), partial);
        // all names present take the plain constructor
        BookSeries full = adapter.fromJson("{\"id\":7,\"title\":\"T\",\"subtitle\":\"S\",\"number\":\"3\"}");
        assertEquals("T", full.getTitle());
        assertEquals("S", full.getSubtitle());

        assertEquals("{\"id\":7,\"title\":null,\"subtitle\":null,\"number\":\"3\"}", adapter.serializeNulls().toJson(partial));
        assertNull(adapter.fromJson("{\"id\":1}").getNumber());
    }
}
