package app.publications4;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

/** Binds the detail screen's live data to its shared observer, which the action code selects. */
public final class PublicationObservers {
    private PublicationObservers() {
    }

    public static <T> void observe(PublicationDetailsController controller, int action, LiveData<T> data, LifecycleOwner owner) {
        data.observe(owner, new PublicationsDetailsObserver(controller, action));
    }
}
