/*
 * RxJava action bound to a SearchViewModel, with the same two kinds as LoadRunnable. Kind 0
 * refreshes with the loader filter's keyword at run time. Any other kind fetches thumbnail and
 * image URLs for the current history service, waits for them, and stores them on the view model.
 */
package app.search;

import com.evsanor.pressreader.android.core.Service;

import api.ImageUrlProvider;
import app.di.AppComponent4;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Action;

public final class RefreshRunnable
implements Action
{
    public RefreshRunnable(SearchViewModel view_model, int param)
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
                SearchViewModel this_context0 = owner;
                Intrinsics.checkNotNullParameter((Object)this_context0, "this$0");
                // The filter keyword is read at run time, not captured when the action is built.
                this_context0.refresh(this_context0.loader.filter.filterKeyword);
                break;
            default:
                SearchViewModel this_context1 = owner;
                Intrinsics.checkNotNullParameter((Object)this_context1, "this$0");
                // With no current history service, thumbnailUrl and logoUrl keep their previous
                // values.
                Service axs_service1 = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                if (axs_service1 != null)
                {
                    // Blocks the thread running this action until the URL Single succeeds; a
                    // failure is rethrown from run.
                    Object thumbnail_url = ImageUrlProvider.getThumbnailUrl(axs_service1).blockingGet();
                    // Throws for a null thumbnail URL, so neither field changes in that case.
                    Intrinsics.checkNotNullExpressionValue(thumbnail_url, "getThumbnailUrl(service).blockingGet()");
                    this_context1.thumbnailUrl = (String)thumbnail_url;
                    this_context1.logoUrl = ImageUrlProvider.getImagesUrl(axs_service1).blockingGet();
                }
                break;
        }
        
    }

    public final SearchViewModel owner;
    public final int kind;
}
