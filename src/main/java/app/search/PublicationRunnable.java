/*
 * RxJava Action whose run() does one of two jobs on a SearchViewModel, chosen by the mode given at
 * construction. Mode 0 records the current search query in the owner's recent searches, and any
 * other mode looks up the current service and stores its thumbnail URL on the owner.
 */
package app.search;

import com.evsanor.pressreader.android.core.Service;
import app.di.AppComponent4;
import api.ImageUrlProvider;
import io.reactivex.functions.Action;

public final class PublicationRunnable implements Action {
    public final int mode;
    public final SearchViewModel owner;

    @Override
    public final void run() {
        // Only 0 selects the first branch; every other value, for example 1 or 7, takes the
        // default branch.
        switch (mode) {
            case 0: {
                String query = owner.getSearchParams().query;
                // Null and empty queries are skipped, so blank searches never enter
                // recentSearches.
                if (query != null && query.length() != 0) {
                    owner.recentSearches.add(query);
                }
                return;
            }
            default: {
                Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                // With no current service nothing is fetched and the owner's thumbnailUrl keeps
                // its previous value.
                if (service != null) {
                    // blockingGet waits on the calling thread until the Single emits and rethrows
                    // its error, so run() blocks and can fail with that error.
                    Object thumbnailUrl = ImageUrlProvider.getThumbnailUrl(service).blockingGet();
                    owner.thumbnailUrl = (String) thumbnailUrl;
                    String imageUrl = ImageUrlProvider.getImagesUrl(service).blockingGet();
                }
                return;
            }
        }
    }

    public PublicationRunnable(SearchViewModel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
