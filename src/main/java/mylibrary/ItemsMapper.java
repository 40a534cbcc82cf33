/*
 * Mapping functions for MyLibraryViewModel's item pipelines, chosen by kind. Kind 0 fills in each
 * item's page size, derives the view model's cell width and height from it, and saves that height
 * in preferences. It then appends the items to cachedItems. Any other kind unpacks a pair into the
 * title and the item list.
 */
package mylibrary;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.di.AppComponent4;

import java.util.List;

import app.article2.PageRect;
import app.article2.Page;
import app.resources.ScreenUtils;

public final class ItemsMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final MyLibraryViewModel owner;

    public ItemsMapper(MyLibraryViewModel owner, int kind) {
        this.kind = kind;

        switch (kind) {
            case 0: {
                this.owner = owner;
                break;
            }
            case 1: {
                this.owner = owner;
                break;
            }
            default: {
                this.owner = owner;
                break;
            }
        }
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0: {
                final MyLibraryViewModel viewModel = owner;
                List<MyLibraryItem> items = (List<MyLibraryItem>) o;
                for (MyLibraryItem item : items) {
                    // storageVersion and rank hold the page width and height here. A zero in
                    // either means the size is unknown, so it is read from the page and written
                    // back to the item.
                    if (item.storageVersion == 0 || item.rank == 0) {
                        PageRect rect = Page.loadPageSize(item);
                        if (rect != null) {
                            item.storageVersion = rect.width;
                            item.rank = rect.height;
                        }
                    }

                    final int itemWidth = item.storageVersion;
                    final int itemHeight = item.rank;
                    // Items whose size is still unknown skip the sizing, but they are still cached
                    // and returned.
                    if (itemWidth == 0 || itemHeight == 0) {
                        continue;
                    }

                    // derive the cell height from the page aspect ratio and cap it
                    if (viewModel.width != 0) {
                        final int columns = viewModel.columnCount;
                        final int maxC = viewModel.maxHeight;
                        final int width = viewModel.width;
                        // Height follows the page aspect ratio at the current width: a 1000 by
                        // 1300 page at width 400 gives 520.
                        viewModel.height = (int) ((float) itemHeight / (float) itemWidth * (float) width);
                        // A tablet whose maxHeight exceeds the column count caps the cell at a
                        // third of maxHeight; every other case caps it at half.
                        double maxHeightKoef = ScreenUtils.isTablet() && maxC > columns ? 0.33 : 0.5;
                        double maxHeight = maxHeightKoef * maxC;
                        if ((double) viewModel.height > maxHeight) {
                            double retrResize = maxHeight / viewModel.height;
                            // Shrinks width by the same ratio to keep the aspect. On a phone with
                            // maxHeight 800 the cap is 400 and the ratio is 400/520, so width 400
                            // becomes 307 and height becomes 400. Because width is overwritten,
                            // each later item starts from the reduced width.
                            viewModel.width = (int) (retrResize * viewModel.width);
                            viewModel.height = (int) maxHeight;
                        }
                        // Each sized item overwrites this preference, so the last one's height
                        // remains.
                        AppComponent4.getInstance().getSettings().mainPrefs.edit()
                                .putInt("publications_last_calculated_height", viewModel.height).apply();
                    }
                }
                // Appends without clearing, so each run adds the whole list again.
                viewModel.cachedItems.addAll(items);
                return items;
            }
            default: {
                final MyLibraryViewModel viewModel = owner;
                kotlin.Pair data = (kotlin.Pair) o;
                // The pair's first element becomes the title, and its second is passed on as the
                // list.
                viewModel.title = (String) data.getFirst();
                return (List) data.getSecond();
            }
        }
    }
}
