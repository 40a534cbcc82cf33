/*
 * RxJava action bound to a CatalogViewModel. Kind 0 reruns refresh with the loader filter's
 * current keyword. Every other kind blocks until the thumbnail and image URLs of the current
 * history service arrive, and stores them on the view model. It changes nothing when there is no
 * service.
 */
package app.search;

import com.evsanor.pressreader.android.core.Service;

import api.ImageUrlProvider;
import app.di.AppComponent4;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Action;

public final class LoadRunnable
implements Action
{
    public LoadRunnable(CatalogViewModel view_model, int param)
    {
        kind = param;
        owner = view_model;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
                CatalogViewModel this_context0 = owner;
                Intrinsics.checkNotNullParameter((Object)this_context0, "this$0");
                // The keyword is read when the action runs, so the latest filter text is searched.
                this_context0.refresh(this_context0.loader.filter.filterKeyword);
                break;
            default:
                CatalogViewModel this_context1 = owner;
                Intrinsics.checkNotNullParameter((Object)this_context1, "this$0");
                Service axs_service1 = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                if (axs_service1 != null)
                {
                    // blockingGet holds the calling thread until the Single emits and rethrows its
                    // error.
                    Object thumbnail_url = ImageUrlProvider.getThumbnailUrl(axs_service1).blockingGet();
                    // A null thumbnail URL throws here, before either field is written.
                    Intrinsics.checkNotNullExpressionValue(thumbnail_url, "getThumbnailUrl(service).blockingGet()");
                    this_context1.thumbnailUrl = (String)thumbnail_url;
                    // Unlike the thumbnail, the logo URL is stored without a null check.
                    this_context1.logoUrl = ImageUrlProvider.getImagesUrl(axs_service1).blockingGet();
                }
                break;
        }
        
    }

    public final CatalogViewModel owner;
    public final int kind;
}
