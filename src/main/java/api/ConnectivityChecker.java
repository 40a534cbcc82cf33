/*
 * Decides whether a service's server is reachable. Without a network connection the answer is
 * false. In offline app mode it is true without any request. Otherwise it pings once with the
 * requested timeout and, if that fails, once more with a retry timeout.
 */
package api;

import app.common.NetworkUtils;
import app.settings2.AppConfig;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

public class ConnectivityChecker {
    public final boolean fallback;

    public ConnectivityChecker(AppConfig appConfig) {
        this.fallback = appConfig.appMode.isOfflineMode;
    }

    public boolean isReachable(Service service, int timeout) {
        if (!NetworkUtils.isConnected()) {
            return false;
        }
        // For a service marked offline, the first ping waits at least 1000 ms. For example, a
        // request for 500 ms becomes 1000 ms, and the retry then uses 5000 ms instead of 30000 ms.
        boolean offline = service != null && service.getOffline();
        if (offline) {
            timeout = Math.max(timeout, 1000);
        }
        int retryTimeout = (service == null || !service.getOffline()) ? 30000 : 5000;
        // The || operator short-circuits, so the second ping runs only when the first one fails.
        return this.fallback || ping(service, timeout) || ping(service, retryTimeout);
    }

    public final boolean ping(Service service, int timeout) {
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("ping", false, false);
        // The ping is sent without auth or client info.
        httpRequestHelper.includeAuth = false;
        httpRequestHelper.includeClientInfo = false;
        try {
            httpRequestHelper.sendRequest(service, null, timeout, timeout);
            return true;
        } catch (ResponseException e) {
            // the server answered, so it is reachable
            e.printStackTrace();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
