package app.solvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapCompletionCallbackTest {

    @Test
    public void deliversOnlyWhileTheViewKeepsTheRequestTag() {
        View view = new View(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        List<Bitmap> delivered = new ArrayList<>();
        BitmapCompletionCallback callback = new BitmapCompletionCallback(view, 7, b -> {
            delivered.add(b);
            return kotlin.Unit.INSTANCE;
        });

        view.setTag(7);
        callback.invoke(bitmap);
        // The view was rebound to another request: the late bitmap is dropped.
        view.setTag(8);
        callback.invoke(bitmap);

        assertEquals(1, delivered.size());
        assertSame(bitmap, delivered.get(0));
    }
}
