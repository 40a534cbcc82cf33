/*
 * Runs on the main thread after a search listener accepts a query: it sets that query as the
 * options menu of the newspaper view's smart flow and shows the toolbar.
 */
package app.gallery;

public class MenuPostRunnable implements Runnable {
    public final MenuTapListener tapListener;
    public final app.search.SearchQuery menu;

    public MenuPostRunnable(MenuTapListener tapListener, app.search.SearchQuery menu) {
        this.tapListener = tapListener;
        this.menu = menu;
    }

    @Override
    public void run() {
        tapListener.view.smartFlow.setOptionsMenu(menu);
        tapListener.view.setToolbarVisible(true);
    }
}
