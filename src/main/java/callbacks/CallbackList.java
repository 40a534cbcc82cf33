package callbacks;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Callbacks waiting for a web view page to finish loading; each is run once the page is ready.
 */
public final class CallbackList {

    public final List<Function0<Unit>> items = new ArrayList<>();

    public boolean add(Function0<Unit> callback) {
        return items.add(callback);
    }

    public boolean remove(Object callback) {
        return items.remove(callback);
    }
}
