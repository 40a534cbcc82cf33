/*
 * Serves as one RxJava Consumer class for several reactions of a PublicationsViewModel, picked by
 * the step fixed at construction. Steps 0 to 2 reload publications on catalog events, step 3
 * refreshes on a service event, and step 4 resets the published data to Idle. Step 5 emits the
 * view model's default event, and step 6 and the default branch refresh on favourite changes
 * depending on the view state. Step 7 receives built PublicationData and publishes it, then asks
 * latestIssuesPager for issues, either per title or for all titles in one combined request. Each
 * step casts the received object to its own event type, so a consumer may only be subscribed to a
 * stream of that type.
 */
package app.publications;

import kotlin.jvm.internal.Intrinsics;

import app.common.Result;

import app.di.AppComponent4;

import app.events2.CatalogListHolder;
import app.events2.CatalogInfo;
import app.events2.CatalogListResult;
import app.events2.PublicationFavoriteChanged;
import app.events2.ServiceFlag;
import app.events2.ServicePair;

import app.publication.PublicationData;

import app.resources.ScreenUtils;

import app.social.AppConstants;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import io.reactivex.functions.Consumer;

public final class OwnerConsumer implements Consumer {

    /**
     * Values 0 to 7 select their own branch; any other value takes the default branch.
     */
    public final int step;
    public final PublicationsViewModel owner;


    @Override
    public final void accept(Object obj) {
        // A received object of a type other than the one this step casts to throws
        // ClassCastException.
        switch (this.step) {
            case 0: {
                PublicationsViewModel viewModel = owner;
                CatalogListHolder event = (CatalogListHolder) obj;
                // Throws NullPointerException when the consumer was built with a null view model.
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.loadPublications();
                return;
            }
            case 1: {
                PublicationsViewModel viewModel = owner;
                CatalogInfo event = (CatalogInfo) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.loadPublications();
                return;
            }
            case 2: {
                PublicationsViewModel viewModel = owner;
                CatalogListResult event = (CatalogListResult) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.loadPublications();
                return;
            }
            case 3: {
                PublicationsViewModel viewModel = owner;
                ServicePair event = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.refresh();
                return;
            }
            case 4: {
                PublicationsViewModel viewModel = owner;
                ServiceFlag event = (ServiceFlag) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // postValue hands the Idle state to the main thread, so this works from any
                // thread.
                viewModel.publicationData.postValue(new Result.Idle());
                return;
            }
            case 5: {
                PublicationsViewModel viewModel = owner;
                AppConstants event = (AppConstants) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.emitDefaultEvent();
                return;
            }
            case 6: {
                PublicationsViewModel viewModel = owner;
                PublicationFavoriteChanged event = (PublicationFavoriteChanged) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Step 6 refreshes in every state except Opened, while the default branch
                // refreshes only in Closed, so the two differ in the None state.
                if (viewModel.viewState != PublicationsViewModel.ViewState.Opened) {
                    viewModel.refresh();
                    return;
                }
                return;
            }
            case 7: {
                PublicationsViewModel viewModel = owner;
                PublicationData publicationData = (PublicationData) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Boolean cachedFlag = viewModel.cachedFlag;
                // With no current service the filter check is skipped and the data is accepted.
                Service current = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                // A list built for a filter no longer in use (the first load's, made before the
                // title count was known) is dropped, so it can't overwrite the newer one.
                if (current != null && !publicationData.filter.equals(viewModel.createFilter(current))) {
                    return;
                }

                // Throws when cachedFlag was never set, and only after the filter check has
                // passed.
                Intrinsics.checkNotNull(cachedFlag);
                if (cachedFlag.booleanValue()) {
                    // setValue publishes synchronously, so the read-back below already sees this
                    // data; it must run on the main thread.
                    viewModel.publicationData.setValue(new Result.Success(publicationData, false));
                    Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                    if (service != null) {
                        PublicationData data = ScreenUtils.getPublicationData(viewModel.publicationData.getValue());
                        List<HubItem.Newspaper> list = data == null ? null : data.newspapers;
                        if (list == null) {
                            list = (List) EmptyList.INSTANCE;
                        }
                        // An empty title list is reposted as Loading with the same data and
                        // nothing is requested.
                        if (list.isEmpty()) {
                            PublicationData currentData = ScreenUtils.getPublicationData(viewModel.publicationData.getValue());
                            if (currentData != null) {
                                viewModel.publicationData.postValue(new Result.Loading(currentData, false));
                                return;
                            }
                        }
                        // One request is made per title, keyed by (service, cid), with a
                        // ResultForwarder as the callback. A Failure is reported and stops the
                        // loop, leaving later titles unrequested. Loading is reported and the loop
                        // goes on, and any other immediate result is not reported here.
                        Iterator<HubItem.Newspaper> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            String cid = iterator.next().getNewspaper().cid;
                            Intrinsics.checkNotNullExpressionValue(cid, "item.newspaper.cid");
                            Pair<Service, String> pair = new Pair<>(service, cid);
                            Result<List<CatalogItem>> result = viewModel.latestIssuesPager.request(pair, new ResultForwarder(viewModel, pair));
                            if (result instanceof Result.Failure) {
                                viewModel.onPublicationsLoaded(result, pair);
                                return;
                            } else if (result instanceof Result.Loading) {
                                viewModel.onPublicationsLoaded(result, pair);
                            }
                        }
                        return;
                    }
                    return;
                } else if (publicationData.newspapers.isEmpty()) {
                    viewModel.publicationData.postValue(new Result.Loading(publicationData, false));
                    return;
                } else if (viewModel.isAllType) {
                    viewModel.publicationData.postValue(new Result.Loading(publicationData, false));
                    return;
                } else {
                    viewModel.publicationData.setValue(new Result.Success(publicationData, false));
                    Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                    if (service != null) {
                        PublicationData data = ScreenUtils.getPublicationData(viewModel.publicationData.getValue());
                        List<HubItem.Newspaper> list = data != null ? data.newspapers : null;
                        if (list == null) {
                            list = (List) EmptyList.INSTANCE;
                        }
                        // Joins every cid with commas and no prefix or suffix; limit -1 never
                        // truncates, so "..." is never added, and titles with cids a and b give
                        // "a,b".
                        String cids = CollectionsKt.joinToString(list, ",", "", "", -1, "...", CidExtractor.INSTANCE);
                        Pair<Service, String> pair = new Pair<>(service, cids);
                        FilteredResultHandler filteredResultHandler = new FilteredResultHandler(viewModel);
                        Result<List<CatalogItem>> result = viewModel.latestIssuesPager.request(pair, filteredResultHandler);
                        // An immediate answer is handled only when hasResult accepts it; otherwise
                        // the handler given to request is left to deal with the answer.
                        if (result != null && ScreenUtils.hasResult(result)) {
                            viewModel.onFilteredPublications(result);
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
            default: {
                PublicationsViewModel viewModel = owner;
                PublicationFavoriteChanged event = (PublicationFavoriteChanged) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                if (viewModel.viewState == PublicationsViewModel.ViewState.Closed) {
                    viewModel.refresh();
                    return;
                }
                return;
            }
        }
    }

    public OwnerConsumer(PublicationsViewModel owner, int i) {
        this.step = i;
        switch (step) {
            default:
                // Only a default label exists, so owner is assigned for every step.
                this.owner = owner;
        }

    }
}
