package sharing;

import java.util.List;

/**
 * A request for sharing targets: the listener receives the loaded targets under the request's key.
 */
public class SharingRequest {

    public interface Listener {
        /** items are the loaded targets for key; cached tells whether they came from a cache. */
        void onResult(List items, String key, boolean cached);
    }

    public Listener listener;

    public SharingRequest(Listener listener) {
        this.listener = listener;
    }
}
