package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.article2.ArticleImage;
import app.controller.ArticleDetailsViewController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleMediaTest {

    /** The image views under the view that show a loaded image. */
    private static List<ImageView> shownImages(View view, List<ImageView> out) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            out.add((ImageView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownImages(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void anArticlesVideoOpensItsLinkAndATappedImageOpensTheGalleryThatPagesThroughItsImages() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            ArticleDetailsViewController screen = AppRun.openFromHomeFeed("Snow crews ready");
            Main main = (Main) screen.getActivity();
            ArticleDetailsView view = screen.articlePresenter.detailsViewProvider.invoke();

            // Its video (the widest, stubs/server/data/images) heads the article and its three images show under the text.
            assertTrue(AppRun.idleUntil(() -> view.mainImageView.getDrawable() instanceof BitmapDrawable
                    && shownImages(view.imagesView, new ArrayList<>()).size() == 3, 10));
            view.mainImageView.performClick();
            Intent link = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://video.example.org/harbour-daily/snow-crews", link.getDataString());

            // The second image opens the gallery on it; next and previous page through the article's images.
            ArticleImage second = view.article.collectFigures().get(1);
            for (ImageView image : shownImages(view.imagesView, new ArrayList<>())) {
                if (image.getTag() == second) {
                    image.performClick();
                }
            }
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof ArticleImageGallery, 5));
            ArticleImageGallery gallery = (ArticleImageGallery) AppRun.top(main);
            assertTrue(AppRun.idleUntil(() -> gallery.mGallery.getCurrentItem() == 1
                    && shownImages(gallery.mGallery, new ArrayList<>()).size() == 3, 10));
            gallery.getView().findViewById(R.id.playback_control_next).performClick();
            assertTrue(AppRun.idleUntil(() -> gallery.mGallery.getCurrentItem() == 2, 3));
            gallery.getView().findViewById(R.id.playback_control_prev).performClick();
            assertTrue(AppRun.idleUntil(() -> gallery.mGallery.getCurrentItem() == 1, 3));
            gallery.getView().findViewById(R.id.playback_control_prev).performClick();
            assertTrue(AppRun.idleUntil(() -> gallery.mGallery.getCurrentItem() == 0, 3));
        }
    }
}
