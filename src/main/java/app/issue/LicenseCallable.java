/*
 * Wraps a License in a Callable so it can feed a Single source. call returns that same license
 * whatever the mode value.
 */
package app.issue;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;

import java.util.concurrent.Callable;

public final class LicenseCallable implements Callable {

    public final int mode;
    public final License license;

    public LicenseCallable(License license, int mode) {
        this.mode = mode;
        this.license = license;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                return license;
            default:
                return license;
        }
    }
}
