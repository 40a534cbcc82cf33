package api;

import com.evsanor.pressreader.android.core.net.SollaViaService;

/**
 * Creates a new SollaViaService on every get; only the provider itself is held as a single
 * shared instance.
 */
public final class SollaViaServiceProvider implements javax.inject.Provider {

    @Override
    public Object get() {
        return new SollaViaService();
    }

    /**
     * Holder class, so INSTANCE is created lazily on first access.
     */
    public static final class InstanceHolder {
        public static final SollaViaServiceProvider INSTANCE = new SollaViaServiceProvider();
    }
}
