/*
 * Builds a PageSelector from the app context's display size, with the given context's status bar
 * height taken off the height; for example, 1080x1920 with a 63-pixel bar gives 1080x1857.
 */
package app.di;

import android.content.Context;
import android.graphics.Point;

import app.reading2.PageSelector;
import app.resources.ScreenUtils;

public class ViewportModule {

    public final PageSelector createViewport(final Context context) {

        Point size = ScreenUtils.getDisplaySize(AppComponent4.getInstance().appContext);
        size.y -= ScreenUtils.getStatusBarHeight(context);
        return new PageSelector(context, size.x, size.y);
    }
}
