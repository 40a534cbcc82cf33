package search;

import com.evsanor.pressreader.android.core.Service;

import api.ImageUrlProvider;
import app.search.PublicationsListViewModel;
import io.reactivex.functions.Action;
import services.ServiceHolder;

/**
 * Kind 0 loads the list again with the loader's current keyword; any other kind reads the
 * thumbnail address of the current service (blocking, so it runs off the main thread).
 */
public final class ListViewModelAction implements Action {
    public final PublicationsListViewModel owner;
    public final int kind;

    public ListViewModelAction(PublicationsListViewModel owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            owner.loadHubNewspapers(owner.filterState.filter.filterKeyword);
            return;
        }
        Service service = ServiceHolder.getCurrent();
        // Without a current service the address keeps its earlier value.
        if (service != null) {
            owner.selectedService = ImageUrlProvider.getThumbnailUrl(service).blockingGet();
        }
    }
}
