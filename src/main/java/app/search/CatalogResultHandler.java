/*
 * Callback run with each catalog result for a publication view model: once the result is loaded
 * and holds a non-empty list, it refreshes the publication's related listings and then asks for
 * issue details. In edition mode the list goes to an action that runs once bundles are loaded;
 * otherwise supplements and regional editions are loaded together and combined before the list is
 * applied.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import app.common.Result;
import java.util.List;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.account.navigation.ActionCallback;
import app.library.parser.AppCallbacks;
import app.resources.ScreenUtils;

public final class CatalogResultHandler extends Lambda<Unit> implements Function1<Result<?>, Unit> {
    public final PublicationViewModel presenter;

    public CatalogResultHandler(PublicationViewModel publicationViewModel) {
        super(1);
        this.presenter = publicationViewModel;
    }

    @Override 
    public Unit invoke(Result<?> result) {
        Intrinsics.checkNotNullParameter(result, "it");
        if (ScreenUtils.isLoaded(result)) {
            PublicationViewModel publicationViewModel = this.presenter;
            List list = (List) result.valueOrNull();
            Objects.requireNonNull(publicationViewModel);
            // A null or empty list, or no current publication, leaves everything untouched,
            // including the issue-details load.
            if (!(list == null || list.isEmpty())) {
                CatalogItem item = publicationViewModel.publicationDetailsLive.getValue();
                if (item != null) {
                    PublicationViewModel.PublicationDetails publicationDetails = publicationViewModel.savedDetails;
                    Intrinsics.checkNotNull(publicationDetails);
                    // savedDetails must already be set whenever a publication is shown;
                    // checkNotNull throws otherwise.
                    if (publicationDetails.editionMode) {
                        publicationViewModel.withBundlesLoaded(new IssuesUpdateAction(publicationViewModel, list));
                    } else {
                        // Zipping makes the callback run once with both listings paired; the
                        // subscription joins the view model's set so it is disposed with it, and
                        // errors go to RxJava's default missing-handler consumer.
                        publicationViewModel.subscriptions.add(io.reactivex.Single.zip(publicationViewModel.loadHubNewspapers(item, PublicationViewModel.ListingType.SUPPLEMENTS), publicationViewModel.loadHubNewspapers(item, PublicationViewModel.ListingType.REGIONAL_EDITIONS), AppCallbacks.SUPPLEMENTS_REGIONAL_PAIR)
                                .subscribe(new ActionCallback(publicationViewModel, list), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
                    }
                    // Runs right after either branch starts; the zipped load is asynchronous, so
                    // issue details may be requested before the listings arrive.
                    publicationViewModel.loadIssueDetails();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
