package app.sort;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Comparator;

/**
 * Orders of collection lists.
 */
public final class Comparators {
    /**
     * Default collections first, the others after them, each group in its current order.
     */
    public static final Comparator<Collection> DEFAULT = new Comparator<Collection>() {
        @Override
        public int compare(Collection first, Collection second) {
            return Boolean.compare(second.isDefault, first.isDefault);
        }
    };

    private Comparators() {
    }
}
