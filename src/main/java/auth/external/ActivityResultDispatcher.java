/*
 * Forwards one activity result to every provider in a map: accept replays the captured codes and
 * intent to each provider, in the map's iteration order.
 */
package auth.external;

import android.content.Intent;

import java.util.Collection;
import java.util.Map;

public final class ActivityResultDispatcher implements io.reactivex.functions.Consumer {

    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultDispatcher(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void accept(Object systems) {
        // The casts assume a Map whose values are ExternalAuthProvider instances.
        for (ExternalAuthProvider value : (Collection<ExternalAuthProvider>) ((Map) systems).values()) {
            value.onActivityResult(requestCode, resultCode, data);
        }
    }
}
