package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.more.MoreController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {

    @Test
    public void aPhotoPickedFromTheMoreScreensAvatarShowsThereAndBecomesTheAccountsPhotoOnTheBackEnd() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            MoreController more = AppRun.signInFromMore(main, "reader@example.com", "harbour-7");
            ImageView avatar = more.getView().findViewById(R.id.avatar);
            Drawable placeholder = avatar.getDrawable();

            avatar.performClick();
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            File photo = File.createTempFile("picked", ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

            assertTrue(AppRun.idleUntil(() -> avatar.getDrawable() != placeholder, 10));
            // The back end serves the account's photo as the uploaded JPEG once the upload is through.
            assertTrue(AppRun.idleUntil(() -> "image/jpeg".equals(contentType(backEnd.url.replace("services/", "img/profile/1001.png"))), 10));
            assertNotSame(placeholder, avatar.getDrawable());

            // A More screen made anew shows the account's photo: the picked red one.
            ImageView again = AppRun.openMoreAgain(main).getView().findViewById(R.id.avatar);
            assertTrue(AppRun.idleUntil(() -> isRed(again.getDrawable()), 10));
        }
    }

    private static boolean isRed(Drawable drawable) {
        Bitmap shown = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(shown));
        return Color.red(shown.getPixel(4, 4)) > 200 && Color.green(shown.getPixel(4, 4)) < 60;
    }

    private static String contentType(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            try {
                return connection.getContentType();
            } finally {
                connection.disconnect();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
