/*
 * Event consumer for the publications hub view model: one class serves many bus subscriptions,
 * with the index fixed at construction choosing how each event is handled. Most events simply
 * rebuild the hub; some first clear the books repository, one trims the catalog caches and reloads
 * categories, one hands a catalog update to the main handler, and others reset hub items, post an
 * error-state signal or forward the loading state. The event object is only cast, and its contents
 * are used only by index 5 and the default branch.
 */
package app.search;

import app.analytics.HomeView;
import android.os.Handler;
import android.util.Pair;
import api.ImageUrlProvider;
import app.catalog.filter.CatalogCache;
import app.common.Result;
import app.di.AppComponent4;
import app.dispatch4.DispatchRunnable;
import app.events2.CatalogInfo;
import app.events2.CatalogListHolder;
import app.events2.CatalogListResult;
import app.events2.PlaceholderEvent;
import events.RefreshEvent;
import app.events2.ResourceUrlUpdated;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import app.events2.ToggleEvent;
import app.events2.TrialEligibilityInfo;
import kotlin.jvm.internal.Intrinsics;
import app.dispatch.Logger;
import app.resources.ScreenUtils;
import garsanor.AppSettings;
import app.social.AppConstants;

public final class PresenterEventHandler implements io.reactivex.functions.Consumer, AppSettings.ChangeListener {
    /**
     * Fixed at construction; values 0 to 15 select a specific branch and any other falls to the
     * default, which expects a Boolean event.
     */
    public final int index;
    public final PublicationsHubViewModel presenter;

    public PresenterEventHandler(PublicationsHubViewModel publicationsHubViewModel, int i) {
        this.index = i;
        // Every index stores the presenter the same way; the switch has only a default branch.
        switch (i) {
            default:
                this.presenter = publicationsHubViewModel;
                return;
        }
    }

    @Override 
    public final void accept(Object obj) {
        switch (this.index) {
            case 0: {
                PublicationsHubViewModel this$0 = this.presenter;
                CatalogListHolder catalogHolder = (CatalogListHolder) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Each cache is trimmed under its own lock, and a throwable from trimming is
                // swallowed so the other caches and the category reload still run.
                CatalogCache cacheManager = CatalogCache.getInstance();
                synchronized (cacheManager.filterCache) {
                    try {
                        cacheManager.filterCache.trimToSize(-1);
                    } catch (Throwable ignored) {
                    }
                }
                synchronized (cacheManager.publicationCache) {
                    try {
                        cacheManager.publicationCache.trimToSize(-1);
                    } catch (Throwable ignored) {
                    }
                }
                synchronized (cacheManager.issueCache) {
                    try {
                        cacheManager.issueCache.trimToSize(-1);
                    } catch (Throwable ignored) {
                    }
                }
                // blockingGet waits on the calling thread for the thumbnail address before
                // categories load, matching PresenterAction's default branch.
                if (this$0.getService() != null) {
                    this$0.pendingCid = ImageUrlProvider.getThumbnailUrl(this$0.getService()).blockingGet();
                }
                this$0.loadCategories();
                return;
            }
            case 1: {
                PublicationsHubViewModel this$0 = this.presenter;
                RefreshEvent refreshEvent = (RefreshEvent) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.rebuildHub();
                return;
            }
            case 2: {
                PublicationsHubViewModel this$0 = this.presenter;
                AppConstants appConstants = (AppConstants) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.rebuildHub();
                return;
            }
            case 3: {
                PublicationsHubViewModel this$0 = this.presenter;
                ResourceUrlUpdated resourceUrlUpdated = (ResourceUrlUpdated) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // This subscription only reloads books; index 4 handles the same event type by
                // clearing books and rebuilding the hub instead.
                this$0.booksRepository.reload();
                return;
            }
            case 4: {
                PublicationsHubViewModel this$0 = this.presenter;
                ResourceUrlUpdated resourceUrlUpdated = (ResourceUrlUpdated) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Logger.debug("BOOK", "ResourceUrlUpdated | subscribe");
                this$0.booksRepository.clear();
                this$0.rebuildHub();
                return;
            }
            case 5: {
                PublicationsHubViewModel this$0 = this.presenter;
                Pair catalogPubUpdate = (Pair) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The pair is posted to the handler so DispatchRunnable runs later on that
                // handler's thread rather than inside the subscriber; a null handler throws first.
                Handler handler = ScreenUtils.getHandler();
                Intrinsics.checkNotNullExpressionValue(handler, "getHandler()");
                handler.post(new DispatchRunnable(this$0, catalogPubUpdate));
                return;
            }
            case 6: {
                PublicationsHubViewModel this$0 = this.presenter;
                ServicePair serviceAddedEvent = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Clearing first means the rebuild starts with an empty books repository.
                this$0.booksRepository.clear();
                this$0.rebuildHub();
                return;
            }
            case 7: {
                PublicationsHubViewModel this$0 = this.presenter;
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.booksRepository.clear();
                this$0.rebuildHub();
                return;
            }
            case 8: {
                PublicationsHubViewModel this$0 = this.presenter;
                CatalogListHolder catalogHolder = (CatalogListHolder) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.rebuildHub();
                return;
            }
            case 9: {
                PublicationsHubViewModel this$0 = this.presenter;
                CatalogInfo catalogInfoUpdate = (CatalogInfo) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.rebuildHub();
                return;
            }
            case 10: {
                PublicationsHubViewModel this$0 = this.presenter;
                CatalogListResult catalogResult = (CatalogListResult) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.rebuildHub();
                return;
            }
            case 11: {
                PublicationsHubViewModel this$0 = this.presenter;
                ServicePair servicePair = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.rebuildHub();
                return;
            }
            case 12: {
                PublicationsHubViewModel this$0 = this.presenter;
                ServiceFlag it = (ServiceFlag) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Resets hub items to Idle with setValue, which LiveData allows only on the main
                // thread.
                this$0.hubItems.setValue(new Result.Idle());
                return;
            }
            case 13: {
                PublicationsHubViewModel this$0 = this.presenter;
                TrialEligibilityInfo trialEligibilityInfo = (TrialEligibilityInfo) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.rebuildHub();
                return;
            }
            case 14: {
                PublicationsHubViewModel this$0 = this.presenter;
                ToggleEvent eventDest = (ToggleEvent) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Once hasPendingUpdates is set, or the stored preference is true, every later
                // event of this type posts true to errorState and tracks the promo as presented
                // again; otherwise the event is ignored, and a missing preference reads as false.
                if (this$0.hasPendingUpdates || AppComponent4.getInstance().getRemoteConfig().statePrefs.getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_LOCAL_STORE", false)) {
                    this$0.hasPendingUpdates = true;
                    this$0.errorState.postValue(Boolean.TRUE);
                    this$0.appConfig.trackPromoAction(HomeView.PromoScreen.PersonalizationCompleted, HomeView.PromptAction.Presented, HomeView.TabType.Publications);
                    return;
                }
                return;
            }
            case 15: {
                PublicationsHubViewModel this$0 = this.presenter;
                PlaceholderEvent placeholderEvent = (PlaceholderEvent) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.rebuildHub();
                return;
            }
            default: {
                PublicationsHubViewModel this$0 = this.presenter;
                Boolean it = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The Boolean event is forwarded as the loading state; postValue allows this from
                // any thread.
                this$0.loadingState.postValue(it);
                return;
            }
        }
    }
}
