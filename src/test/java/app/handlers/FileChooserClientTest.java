package app.handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileChooserClientTest.ShadowFileChooserParams.class)
public class FileChooserClientTest {

    /** The WebView provider parses chooser results on a device; here the picked uri is read as it would. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    /** Records every answer a page's file request gets. */
    static final class Answers implements ValueCallback<Uri[]> {
        final List<Uri[]> values = new ArrayList<>();

        @Override
        public void onReceiveValue(Uri[] value) {
            values.add(value);
        }
    }

    static final class Params extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return "Attach"; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }

    @Test
    public void pageFileRequestOpensImagePickerAndGetsThePickedImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileChooserClient client = new FileChooserClient(activity);
        Answers answers = new Answers();

        client.onShowFileChooser(null, answers, new Params());

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1985, started.requestCode);
        Intent picker = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        Uri picked = Uri.parse("content://media/images/7");
        client.onActivityResult(1985, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(1, answers.values.size());
        assertArrayEquals(new Uri[]{picked}, answers.values.get(0));
        assertNull(client.mFilePathCallback);
    }

    @Test
    public void cancelledOrReplacedRequestsAreAnsweredWithNull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileChooserClient client = new FileChooserClient(activity);
        Answers first = new Answers();
        Answers second = new Answers();

        client.onShowFileChooser(null, first, new Params());
        // A second request answers the pending one with null before taking its place.
        client.onShowFileChooser(null, second, new Params());
        assertEquals(1, first.values.size());
        assertNull(first.values.get(0));

        // Results for other request codes are not this client's.
        client.onActivityResult(7, Activity.RESULT_CANCELED, null);
        assertEquals(0, second.values.size());

        client.onActivityResult(1985, Activity.RESULT_CANCELED, null);
        assertEquals(1, second.values.size());
        assertNull(second.values.get(0));
        assertNull(client.mFilePathCallback);
    }
}
