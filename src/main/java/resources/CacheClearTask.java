/*
 * Clears the WebView cache, disk files included, through a WebView built on the application
 * context; run it on the main thread.
 */
package resources;

import android.webkit.WebView;

import app.di.AppComponent4;

public class CacheClearTask implements Runnable {

    public CacheClearTask(OnlineResource r) {

    }

    @Override
    public void run() {
        new WebView(AppComponent4.getInstance().appContext)
                .clearCache(true);

    }
}
