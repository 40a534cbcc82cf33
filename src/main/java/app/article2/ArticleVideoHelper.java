package app.article2;

/**
 * Article videos shown in a web view over the page.
 */
public final class ArticleVideoHelper {
    private ArticleVideoHelper() {
    }

    /** Told when a video playing in fullscreen is to go back to its place on the page. */
    public interface FullscreenListener {
        void onExitFullscreen();
    }
}
