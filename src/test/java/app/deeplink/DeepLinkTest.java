package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.NewspaperView;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.oem.Main;

import app.authorization.AuthorizationController;
import app.controller.ArticleDetailsViewController;
import app.controller.ControllerDialog;
import app.home.HomeViewController;
import app.more.OemOrderViewController;
import app.publications4.LocalStoreHubController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkTest {

    /** A link of the app's scheme, sent to the activity that the system picks for it. */
    static Intent link(String command) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("reader://com.bdfm.bdmag.android/" + command));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return intent;
    }

    @Test
    public void linksOfTheAppsSchemeOpenTheirScreensColdAndWhileRunning() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            ActivityController<Main> run = Robolectric.buildActivity(Main.class, link("order?cid=mq02&date=20261201")).setup();
            Main main = run.get();
            // The order screen binds the download service, as the device binds the service the app asks for.
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            Shadows.shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(main, DownloadService.class), service.onBind(null));
            Shadows.shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            assertTrue(AppRun.runUntil(() -> main.router.hasRootController() && AppRun.top(main) instanceof OemOrderViewController, 40));
            assertEquals("mq02", ((OemOrderViewController) AppRun.top(main)).cid);
            // Ordered (a free title), the issue is held: its link now opens the reader on it.
            AppRun.top(main).getView().findViewById(R.id.order_btn_ok).performClick();
            assertTrue(AppRun.runUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 20));
            Shadows.shadowOf(main).getNextStartedActivity();
            run.newIntent(link("open?cid=mq02&date=20261201"));
            assertTrue(AppRun.runUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 10));
            Intent reader = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(NewspaperView.class.getName(), reader.getComponent().getClassName());
            assertTrue(reader.getStringExtra("issue_id").startsWith("mq0220261201"));

            run.newIntent(link("publications"));
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof LocalStoreHubController, 10));

            run.newIntent(link("open?article_id=mq02-0901-1"));
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof ArticleDetailsViewController, 10));
            assertEquals("mq02-0901-1", ((ArticleDetailsViewController) AppRun.top(main)).currentArticle.getId());

            run.newIntent(link("sign-in"));
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof ControllerDialog
                    && AppRun.top(main).getChildRouters().get(0).getBackstack().get(0).controller() instanceof AuthorizationController, 10));

            // The news feed's link leads back to the home screen, the feed; a command this build has no screen for leaves it showing.
            run.newIntent(link("news_feed?articleId=mq02-0901-1"));
            assertTrue(AppRun.runUntil(() -> main.router.getBackstackSize() == 1, 10));
            run.newIntent(link("hotspot_map"));
            run.newIntent(link("no-such-command"));
            AppRun.run(2);
            assertEquals(1, main.router.getBackstackSize());
            assertTrue(AppRun.top(main) instanceof HomeViewController);
        }
    }
}
