package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void readsPathsDefaultsAndLowercasedKeys() {
        JsonObject json = JsonParser.parseString(
                "{\"Opinions\":{\"Items\":[1,2]},\"Count\":\"x\",\"Flag\":\"TRUE\",\"Inner\":{\"Name\":\"a\"},\"Gone\":null}")
                .getAsJsonObject();

        assertEquals(2, JsonUtils.getArray(json, "Opinions.Items").size());
        assertEquals(7, JsonUtils.getInt(json, "Count", 7));
        assertTrue(JsonUtils.getBoolean(json, "Flag"));
        assertNull(JsonUtils.getString(json, "Gone"));
        assertNull(JsonUtils.getObject(null, "Inner"));
        assertEquals("a", JsonUtils.getStringFromKeys(json.get("Inner"), "", "name", "Name"));

        JsonUtils.normalize(json);
        assertEquals("a", JsonUtils.getStringOrDefault(json, "inner.name", ""));
        assertFalse(json.has("Inner"));
    }
}
