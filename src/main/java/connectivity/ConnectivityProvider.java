package connectivity;

import android.content.Context;

/**
 * Holds the system's connectivity service, which the network requests consult before they go out.
 */
public final class ConnectivityProvider {
    public final Object context;

    public ConnectivityProvider(Context context) {
        this.context = context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
