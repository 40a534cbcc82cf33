package app.navigation;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;

/**
 * Exposes a host's routers and forwards activity results to it.
 */
public interface RouterHost {
    Router getChildRouter();
    Router getRouter();
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
