/*
 * Serves the publications hub view model in two roles for one service. As an observable source it
 * clears the view model's catalog filter cache and featured-content caches, waits ten seconds if
 * the service's catalog cache is updating, then completes. As a consumer of failure flags it
 * selects the service in the view model when its name is newly recorded as failed.
 */
package app.search;

import catalog.CatalogCache;
import com.evsanor.pressreader.android.core.Service;
import app.settings2.AppSettings;
import app.di.AppComponent4;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceDownloadHandler implements io.reactivex.ObservableOnSubscribe, io.reactivex.functions.Consumer {
    public final PublicationsHubViewModel presenter;
    public final Service service;

    public ServiceDownloadHandler(PublicationsHubViewModel publicationsHubViewModel, Service service) {
        this.presenter = publicationsHubViewModel;
        this.service = service;
    }

    @Override 
    public void subscribe(io.reactivex.ObservableEmitter emitter) {
        PublicationsHubViewModel viewModel = this.presenter;
        Service service = this.service;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(service, "$service");
        viewModel.filterCache.catalogs.clear();
        viewModel.featuredContentLoader.resetCaches();
        // A single fixed sleep, not a poll: the source completes afterwards whether or not the
        // update finished, blocking the subscribing thread meanwhile, and an interrupt just ends
        // the wait early.
        if (CatalogCache.getOrCreate(service, true).updating) {
            try {
                Thread.sleep(10000);
            } catch (Exception unused) {
            }
        }
        emitter.onComplete();
    }

    /**
     * Sets the same fields as the other constructor; only the argument order differs.
     */
    public ServiceDownloadHandler(Service service, PublicationsHubViewModel publicationsHubViewModel) {
        this.service = service;
        this.presenter = publicationsHubViewModel;
    }

    @Override 
    public void accept(Object obj) {
        Service s = this.service;
        PublicationsHubViewModel viewModel = this.presenter;
        Boolean isFailed = (Boolean) obj;
        Intrinsics.checkNotNullParameter(s, "$s");
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullExpressionValue(isFailed, "isFailed");
        // Only the first failure of a service is reported.
        boolean firstFailure;
        if (isFailed) {
            AppSettings remoteConfig = AppComponent4.getInstance().getRemoteConfig();
            String name = s.getName();
            // firstFailure is whatever pendingIds.add returns for the service name; a false flag
            // never touches pendingIds.
            firstFailure = remoteConfig.pendingIds.add(name);
        } else {
            firstFailure = false;
        }
        if (firstFailure) {
            // setValue requires this consumer to run on the main thread.
            viewModel.selectedService.setValue(s);
        }
    }
}
