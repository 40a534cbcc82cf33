package toasts;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a toast: on the screen's own context when there is one (so it takes the
 * screen's theme), on the application context otherwise.
 */
public final class Toaster {
    private Toaster() {
    }

    public static void show(Context appContext, int resId, Context screen, int duration) {
        Context context = screen != null ? screen : appContext;
        Toast.makeText(context, resId, duration).show();
    }
}
