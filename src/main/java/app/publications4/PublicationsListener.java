/*
 * Relays publications list toolbar events to PublicationsListController. Sort and view-mode
 * changes are ignored while the controller's view model is loading. A sort stores the filter on
 * the search view model and reloads hub newspapers with its keyword. A filter selection goes to
 * the outer toolbar listener when the controller has a parent controller; otherwise it opens
 * filtered content through the page controller and router.
 */
package app.publications4;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.LocalStoreViewMode;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import kotlin.jvm.internal.Intrinsics;

import app.publications3.NewspaperSearchViewModel;
import app.search.PublicationsListViewModel;

import java.util.Objects;

public final class PublicationsListener implements PublicationsListToolbar.Listener {
    public final PublicationsListController controller;
    /**
     * This may be null, and then filter selections made in a child controller are dropped.
     */
    public final PublicationsToolbar.FilterSelectionListener toolbarListener;

    public PublicationsListener(PublicationsListController controller, PublicationsToolbar.FilterSelectionListener toolbarListener) {
        this.controller = controller;
        this.toolbarListener = toolbarListener;
    }

    @Override
    public void onSortSelected(NewspaperFilter filter) {
        // The controller's viewModel must be set before any sort or view-mode event; if it is
        // null, an uninitialized-property error is thrown.
        PublicationsListViewModel viewModel = controller.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        if (!viewModel.isLoading()) {
            // The view model is read again from the controller, with the same null check, before
            // it is changed.
            PublicationsListViewModel currentViewModel = controller.viewModel;
            if (currentViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            NewspaperSearchViewModel publicationDetailsLive = currentViewModel.publicationDetailsLive;
            // Throws NullPointerException if the view model has no search view model to hold the
            // filter.
            Objects.requireNonNull(publicationDetailsLive);
            publicationDetailsLive.filter = filter;
            // The reload uses the keyword of the filter just stored, so the query follows the
            // newly chosen filter.
            currentViewModel.loadHubNewspapers(currentViewModel.publicationDetailsLive.filter.filterKeyword);
        }
    }

    @Override
    public void onViewModeSelected(LocalStoreViewMode mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        PublicationsListViewModel viewModel = controller.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        if (!viewModel.isLoading()) {
            // Lays the list view, which may be absent, out in the mode first; its new adapter then
            // gets the rows from the controller.
            PublicationsListView listView = controller.listView;
            if (listView != null) {
                listView.setMode(mode);
            }
            controller.updateViewMode(mode);
        }
    }

    @Override
    public void onFilterSelected(NewspaperFilter filter) {
        // A nested list passes the filter choice to the outer listener instead of navigating
        // itself.
        if (controller.getParentController() != null) {

            if (toolbarListener != null) {
                toolbarListener.onFilterSelected(filter);
            }
        } else {
            boolean isPublisher = false;
            // A filter with a cid or a non-empty cidList counts as a publisher filter, and the
            // last flag sent to openFilteredContent is then false.
            if (filter.cid != null || !filter.cidList.isEmpty()) {
                isPublisher = true;
            }
            // The second argument is always false, and the router comes from the controller
            // itself.
            controller.getPageController()
                    .openFilteredContent(controller.getRouter(), false, filter, !isPublisher);
        }
    }
}
