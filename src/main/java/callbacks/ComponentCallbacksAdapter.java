package callbacks;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * ComponentCallbacks2 that ignores every callback; views override only the ones they act on
 * (trim memory, configuration change) and register it with their context while attached.
 */
public abstract class ComponentCallbacksAdapter implements ComponentCallbacks2 {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
