package xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void parsesElementsAttributesAndText() throws Exception {
        Config root = new Config();
        root.parse(new ByteArrayInputStream(("<nd><response><issue cid='x1' date='20240101'/>"
                + "<status>ok</status><products><p>a</p><p>b</p></products></response></nd>")
                .getBytes(StandardCharsets.UTF_8)));

        Config response = root.getChild("response");
        assertEquals("x1", response.getChild("issue").attributes.get("cid"));
        assertEquals("ok", response.getChild("status").text);
        assertEquals("ok", response.values.get("status"));
        assertEquals(2, response.getChild("products").children.size());
        assertEquals(0, response.getChild("missing").children.size());
        assertNotNull(root.findNodeOrNull("p"));
        assertNull(root.findNodeOrNull("nothing"));
    }
}
