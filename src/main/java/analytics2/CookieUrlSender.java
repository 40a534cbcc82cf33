/*
 * Sends tracking URLs through HttpURLConnection and keeps cookies in one static CookieManager
 * shared by every instance. Cookies set by one profile's responses therefore go out with later
 * requests to the same host. The profile passed to the constructor is not used.
 */
package analytics2;

import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

public final class CookieUrlSender implements UrlSender {
	public static CookieManager cookieManager = new CookieManager();

	public CookieUrlSender(AnalyticProfile profile) {
	}

	public static void sendWithCookies(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The URI holds only the scheme and host, so cookies are stored and sent per host,
			// whatever the path or query.
			URI uri = new URI(connection.getURL().getProtocol(), connection.getURL().getHost(), null, null);
			if (!cookieManager.getCookieStore().get(uri).isEmpty()) {
				// Only cookies stored for this URI go out, joined with semicolons.
				connection.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().get(uri)));
			}
			connection.connect();
			int responseCode = connection.getResponseCode();
			if (responseCode >= 200 && responseCode < 300) {
				List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
				// Cookies are kept only from 2xx responses, and only the first cookie parsed from
				// each Set-Cookie header.
				if (cookies != null)
				for (String cookie : cookies) {
					cookieManager.getCookieStore().add(uri, HttpCookie.parse(cookie).get(0));
				}
			}
		} catch (IOException | URISyntaxException e) {
			// Network and URI errors are printed and swallowed, so the caller never learns that
			// the hit failed.
			e.printStackTrace();
		}
	}

	@Override
	public void send(String url) {
		sendWithCookies(url);
	}
}
