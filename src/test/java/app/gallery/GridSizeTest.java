package app.gallery;

import static org.junit.Assert.assertEquals;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import layout.GridSizeCalculator;

@RunWith(RobolectricTestRunner.class)
public class GridSizeTest {

    @Test
    public void cellHeightFollowsThePageAndStopsAtHalfTheSpace() {
        MyLibraryItem item = new MyLibraryItem();
        item.storageVersion = 1000;
        item.rank = 1500;
        GridSizeCalculator calculator = new GridSizeCalculator();
        calculator.width = 300;
        calculator.maxHeight = 800;

        new ContactPresenter(calculator).apply(Collections.singletonList(item));

        // 1500 / 1000 x 300 = 450, above half of 800: capped to 400, width scaled to 266.
        assertEquals(400, calculator.height);
        assertEquals(266, calculator.width);
    }
}
