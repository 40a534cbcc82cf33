package connectivity;

import android.net.ConnectivityManager;

/**
 * Holds the system's connectivity service, which the network requests consult before they go out.
 */
public final class ConnectivityProvider {
    public final ConnectivityManager context;

    public ConnectivityProvider(ConnectivityManager connectivityManager) {
        this.context = connectivityManager;
    }
}
