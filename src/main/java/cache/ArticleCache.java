package cache;

import api.PrHostResolver;
import app.info.AppStatus;

/**
 * The app's server pool once start-up has run (InitState.initialized): it names the server that
 * requests go to. Server names resolve as PrHostResolver resolves them, on the host of the
 * productive server. That host is the only one configured, so no switch to another server is ever
 * under way (isRunning) and there is no other server to retry on (isConnected).
 * The number is the slot its users create it for (24: the server pool of HttpRequestHelper and
 * ServerApiClient).
 */
public final class ArticleCache implements AppStatus {
    public final int kind;
    private final PrHostResolver resolver = new PrHostResolver();

    public ArticleCache(int kind) {
        this.kind = kind;
    }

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
        return resolver.resolveKey(key);
    }
}
