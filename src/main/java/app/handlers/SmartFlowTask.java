/*
 * Runs reader actions posted as Runnables, chosen by mode. Mode 0 requests tooltip elements for
 * gesture hints, mode 1 opens search with no intent, mode 2 pushes a controller through
 * pushControllerNoCheck, and mode 3 pushes the current service when a router exists. Any other
 * mode streams the table of contents into the web page. That path sends the pages, then the
 * articles in packs, then signals dataLoadReady and marks the view loaded before applying the
 * stored search highlight.
 */
package app.handlers;

import app.di.AppComponent4;

import app.navigation.BaseNavigator;

import java.util.Objects;

import org.json.JSONArray;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

public final class SmartFlowTask implements Runnable {

    public final int mode;
    public final ArticleHtmlController reader;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ArticleHtmlController reader = this.reader;
                if (reader.shouldShowGestureHints()) {
                    // Cancels the pending auto-hide task before asking the page for tooltip
                    // elements; the page answers through jwindow.getResults.
                    reader.handler.removeCallbacks(reader.autoHideTask);
                    reader.runJavaScript("jwindow.getResults('getTooltipElements', TextViewAPI.getTooltipElements());");
                }
                return;
            case 1:
                ArticleHtmlController controller = this.reader;
                Objects.requireNonNull(controller);
                // Passes no intent, so no search text is supplied.
                AppComponent4.getInstance().getPageCache().openSearch(controller.getRouter(), (android.content.Intent) null);
                return;
            case 2:
                controller = this.reader;
                Objects.requireNonNull(controller);
                AppComponent4.getInstance().getPageCache().pushControllerNoCheck(BaseNavigator.routerOf(controller.activity), null, 1984);
                return;
            case 3:
                com.bluelinelabs.conductor.Router router = this.reader.getRouter();
                // Without a router the task does nothing.
                if (router != null) {
                    AppComponent4.getInstance().getPageCache().pushCurrentService(router);
                    return;
                }
                return;
            default:
                ArticleHtmlController reader1 = this.reader;
                // Locks tocData for the whole transfer, so other code synchronized on it cannot
                // change the data between the JavaScript calls.
                synchronized (reader1.tocData) {
                    reader1.runJavaScript("TextViewAPI.putTOCPages( " + reader1.tocData.pagesJson + " )");

                    // Articles are sent in packs; the pack size is halved whenever serialization runs out of memory.
                    int size = reader1.tocData.articles.size();
                    for (int fromIndex = 0, packSize = 20; fromIndex < size; ) {
                        try {
                            // Example: 45 articles go as 0–20, 20–40 and 40–45; if the pack of 20
                            // runs out of memory, the same fromIndex is retried with 10.
                            int toIndex = Math.min(fromIndex + packSize, size);
                            JSONArray array = new JSONArray(reader1.tocData.articles.subList(fromIndex, toIndex));
                            reader1.runJavaScript("TextViewAPI.putTOCArticles( " + array + " )");
                            // fromIndex advances only after a successful send, so a failed pack is
                            // retried rather than skipped.
                            fromIndex += packSize;
                        } catch (OutOfMemoryError e) {
                            if (packSize > 1) {
                                packSize /= 2;
                            }
                        }
                    }

                    reader1.runJavaScript("TextViewAPI.dataLoadReady()");
                    reader1.viewLoaded = true;

                    // Runs after the data is marked ready, reapplying the stored search query to
                    // the loaded content.
                    reader1.setSearchTextHighlight(reader1.searchQuery, 2000L);
                }
        }
    }

    public SmartFlowTask(ArticleHtmlController reader, int mode) {
        this.mode = mode;
        this.reader = reader;
    }
}
