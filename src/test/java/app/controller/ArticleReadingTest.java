package app.controller;

import static org.junit.Assert.assertTrue;

import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleReadingTest {

    @Test
    public void aTappedFeedCardOpensItsArticleWithTheTitleAndTextTheBackEndServes() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            ArticleDetailsViewController screen = AppRun.openFromHomeFeed("Port traffic up");

            // The article's headline and text as stubs/server/data has them (hd01-1212-1); signed out, the text
            // is the article's preview (check_download_license), line by line.
            assertTrue(AppRun.runUntil(() -> AppRun.texts(screen.getView()).stream().map(String::trim).collect(java.util.stream.Collectors.toList()).containsAll(
                    Arrays.asList("Port traffic up", "Container traffic through the port rose by a tenth this year.")), 10));
        }
    }
}
