package routing;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers web view requests from local handlers: a request is routed to the first route whose
 * host matches and whose path prefix starts the request's path; the handler gets the rest of the
 * path. Requests no route takes return null (the web view loads them itself).
 */
public final class RequestRouter {

    /** Serves the part of a path that follows a route's prefix. */
    public interface Handler {
        WebResourceResponse handleRequest(String path);
    }

    public static final class Route {
        public final String authority;
        public final String path;
        public final boolean httpEnabled;
        public final Handler handler;

        public Route(String authority, String path, boolean httpEnabled, Handler handler) {
            this.authority = authority;
            this.path = path.endsWith("/") ? path : path + "/";
            this.httpEnabled = httpEnabled;
            this.handler = handler;
        }

        boolean matches(Uri uri) {
            String scheme = uri.getScheme();
            boolean schemeOk = "https".equals(scheme) || (httpEnabled && "http".equals(scheme));
            String uriPath = uri.getPath();
            return schemeOk && authority.equals(uri.getAuthority()) && uriPath != null && uriPath.startsWith(path);
        }
    }

    public final List<Route> routes;

    public RequestRouter(List<Route> routes) {
        this.routes = new ArrayList<>(routes);
    }

    public WebResourceResponse intercept(Uri uri) {
        if (uri == null) {
            return null;
        }
        for (Route route : routes) {
            if (route.matches(uri)) {
                WebResourceResponse response = route.handler.handleRequest(uri.getPath().substring(route.path.length()));
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }
}
