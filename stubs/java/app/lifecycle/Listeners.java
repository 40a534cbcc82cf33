// Stand-in for the event-tracking SDK's listener list (an outside analytics service): only the members the app's calls need.
package app.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Listeners<T> {
    public interface Listener<T> {
        void onEvent(T event);
    }

    public final List<Listener<T>> listeners = new ArrayList<>();

    public void add(Listener<T> listener) {
        listeners.add(listener);
    }

    public void notify(T event) {
        for (Listener<T> listener : new ArrayList<>(listeners)) {
            listener.onEvent(event);
        }
    }
}
