package api;

import android.net.Uri;
import android.text.TextUtils;

import app.info.AppStatus;
import app.network.ServerConfig;

/**
 * Resolves a server name to the URL it names, before the app's own server cache is up. A key that
 * is already a URL (http:, https:, ws:, wss:) names itself; a path such as "test/qa/services" is
 * taken on the host of the productive server (R.string.server_path, held by ServerConfig); an empty
 * key stands for the productive server. There is only that one host, so there is never another
 * server to switch to and nothing to wait for.
 */
public final class PrHostResolver implements AppStatus {

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public String resolveKey(String key) {
        ServerConfig config = ServerConfig.instance;
        String productive = config == null ? null : config.getServers().get("Productive");
        if (TextUtils.isEmpty(key)) {
            return productive;
        }
        if (!TextUtils.isEmpty(Uri.parse(key).getScheme())) {
            return key;
        }
        if (TextUtils.isEmpty(productive)) {
            return null;
        }
        Uri root = Uri.parse(productive);
        return root.buildUpon().encodedPath("/" + (key.startsWith("/") ? key.substring(1) : key)).build().toString();
    }
}
