package app.article2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageRectTest {

    @Test
    public void parsesBoundingBoxIntoPageRectangles() {
        PageRect rect = PageRect.parse("10 20 30.9 40");

        assertEquals(new Rect(10, 20, 40, 60), rect.toRect());
        assertEquals(new RectF(20, 40, 80, 120), rect.toRectF(2f));
        assertNull(PageRect.parse("10 20"));
        assertEquals(0, rect.parseValue("abc"));
    }
}
