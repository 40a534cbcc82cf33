/*
 * Callback bound to one publication view model and one cid, used both as an RxJava Consumer and as
 * a BiConsumer. As a Consumer, kind 0 starts observing the favorite status. Every other kind
 * reloads the publication state, refreshes the subscription status and recomputes the saved flag.
 * The value each kind receives is cast to its expected type but never read. As a BiConsumer it
 * takes an Optional catalog item and posts its details and favorite status. It then observes the
 * issues for (service, cid) through the view model's issue pager with a CatalogResultHandler.
 */
package app.search;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;

import java.util.Collection;

import app.common.Optional;
import app.common.Result;
import app.events2.CatalogListHolder;
import app.events2.EmptyMarker;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import kotlin.Pair;
import app.resources.ScreenUtils;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public final class FavoriteHandler
implements Consumer, BiConsumer
{
    public FavoriteHandler(PublicationViewModel vm, String cid, int param)
    {
        owner = vm;
        this.cid = cid;
        kind = param;
    }

    @Override
    public void accept(Object object)
    {
        switch (kind)
        {
            case 0:
                PublicationViewModel vm0 = owner;
                String cid0 = cid;
                // Only the type matters: a value of another type throws ClassCastException here,
                // and the content is unused.
                CatalogListHolder catalog_list_result = (CatalogListHolder)object;
                Intrinsics.checkNotNullParameter((Object)vm0, "this$0");
                Intrinsics.checkNotNullParameter((Object)cid0, "$cid");
                vm0.observeFavoriteStatus(cid0);
                break;
            case 1:
                PublicationViewModel vm1 = owner;
                String cid1 = cid;
                ServicePair service_pair = (ServicePair)object;
                Intrinsics.checkNotNullParameter((Object)vm1, "this$0");
                Intrinsics.checkNotNullParameter((Object)cid1, "$cid");
                // The publication state is loaded before the subscription status and saved flag
                // are recomputed.
                vm1.loadPublicationState(cid1);
                vm1.refreshSubscriptionStatus();
                vm1.updateIsSaved();
                break;
            case 2:
                PublicationViewModel vm2 = owner;
                String cid2 = cid;
                ServiceFlag service_flag = (ServiceFlag)object;
                Intrinsics.checkNotNullParameter((Object)vm2, "this$0");
                Intrinsics.checkNotNullParameter((Object)cid2, "$cid");
                vm2.loadPublicationState(cid2);
                vm2.refreshSubscriptionStatus();
                vm2.updateIsSaved();
                break;
            // Kinds 3 and above all expect an EmptyMarker and do the same refresh as kinds 1 and
            // 2.
            default:
                PublicationViewModel vm3 = owner;
                String cid3 = cid;
                EmptyMarker empty_marker = (EmptyMarker)object;
                Intrinsics.checkNotNullParameter((Object)vm3, "this$0");
                Intrinsics.checkNotNullParameter((Object)cid3, "$cid");
                vm3.loadPublicationState(cid3);
                vm3.refreshSubscriptionStatus();
                vm3.updateIsSaved();
                break;
        }
    }

    @Override
    public void accept(Object publication, Object error)
    {
        PublicationViewModel vm = owner;
        String cid = this.cid;
        Optional optional_catalog_item_list = (Optional)publication;
        // The error is cast but never used; a null first argument leaves everything unchanged.
        Throwable throwable = (Throwable)error;
        Intrinsics.checkNotNullParameter((Object)vm, "this$0");
        Intrinsics.checkNotNullParameter((Object)cid, "$cid");
        if (optional_catalog_item_list != null)
        {
            CatalogItem catalog_item = (CatalogItem)optional_catalog_item_list.value;
            // An Optional holding no item also posts nothing.
            if (catalog_item != null)
            {
                vm.publicationDetailsLive.postValue(catalog_item);
                String title = catalog_item.title;
                // A missing title becomes the empty string; the last FavoriteStatus argument is
                // always false.
                vm.favoriteStatus.postValue(new FavoriteStatus(catalog_item.isHighlighted, title == null ? "" : title, false));
                // Without a service the details and favorite status are still posted, but no
                // issues are observed.
                Service axs_service = vm.getServiceOrDefault();
                if (axs_service != null)
                {
                    Pair key_pair = new Pair(axs_service, cid);
                    // Example: a pager holding a loading result with 5 issues skips observing,
                    // while one holding no issues starts it.
                    Result result = vm.getIssuePager().getIssues(key_pair);
                    Collection list2 = (Collection)result.getValue();
                    // Issues are observed when none are held yet or the last load finished (its
                    // issues are handed on at once).
                    if ((list2 == null || list2.isEmpty()) 
                        || ScreenUtils.isLoaded(result))
                    {
                        vm.getIssuePager().observeIssues(key_pair, new CatalogResultHandler(vm));
                    }
                }
            }
        }
    }

    public final PublicationViewModel owner;
    public final String cid;
    public final int kind;
}
