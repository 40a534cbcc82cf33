package com.evsanor.pressreader.android.publications.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;

public class SectionConfigTest {
    private final Gson gson = new Gson();

    @Test
    public void parsesHubSectionsFromConfig() {
        List<Section> sections = gson.fromJson("[{\"type\":\"favorites\",\"mode\":\"grid\",\"sort\":\"alpha\","
                + "\"cid\":\"all\",\"see_all\":false,\"title_loc_key\":\"my\",\"sub_config\":{\"mode\":\"grid\"}},"
                + "{\"type\":\"top_newspapers\",\"cid\":\"main\"},{\"type\":\"hotspot\",\"cid\":\"x123\"},{}]",
                new TypeToken<List<Section>>() { }.getType());

        Section favorites = sections.get(0);
        assertEquals(Type.MyPublications, favorites.getType());
        assertEquals(Mode.Grid, favorites.getMode());
        assertEquals(Sort.Alpha, favorites.getSort());
        assertSame(CidFilter.All.INSTANCE, favorites.getCidFilter());
        assertFalse(favorites.getSeeAll());
        assertEquals("my", favorites.getTitle_res_key());
        assertEquals(new SubConfig(Mode.Grid, Sort.Rate), favorites.getSubConfig());

        assertSame(CidFilter.Main.INSTANCE, sections.get(1).getCidFilter());
        assertEquals(new CidFilter.Cid("x123"), sections.get(2).getCidFilter());
        // Absent keys keep the defaults: the whole catalog as a list by rate, no cid filter.
        assertEquals(new Section(), sections.get(3));
        assertNull(sections.get(3).getCidFilter());
    }

    @Test
    public void cidFilterWritesBackTheConfigNames() {
        assertEquals("\"all\"", gson.toJson(CidFilter.All.INSTANCE, CidFilter.class));
        assertEquals("\"main\"", gson.toJson(CidFilter.Main.INSTANCE, CidFilter.class));
        assertEquals("\"x123\"", gson.toJson(new CidFilter.Cid("x123"), CidFilter.class));
    }
}
