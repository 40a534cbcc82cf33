/*
 * One Provider class builds any of nine object types, chosen by an int kind fixed at construction.
 * The constructor stores the three given providers unchanged for every kind. get() calls each
 * provider once and casts the results to the argument types of the chosen constructor. Each call
 * builds a new object, so nothing is cached between calls, and the order in which a caller passes
 * the providers must match that constructor's argument order.
 */
package app.catalog.db;

import android.content.Context;

import catalog.PublicationAliases;

import app.analytics.TrackerBroadcaster;
import app.common.ResourceHelper;
import app.common.SearchViewModel;
import app.context.ContextHolder;
import app.bookcatalog.BookRepository;
import app.deeplink.DeepLinkHandler;
import app.navigation.BaseNavigator;
import app.player.MediaBrowserController;
import app.readingmap.PageViewTracker;
import app.search.FilteredPublicationsViewModel;
import app.search.PublicationViewModel;
import app.search.PublicationsHubViewModel;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import app.settings2.LocaleManager;
import app.settings2.SettingsStore;
import app.tracking.TrackingManager;
import resources.VersionChecker;
import player.viewmodel.PlayerViewModel;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;

import javax.inject.Provider;

// The kind chosen at construction decides which object get() builds
public final class ServiceFactory implements Provider {

    /**
     * The parameter names do not tie these fields to one type: what first, second and third must
     * supply depends on kind, so first is a Context for kind 1 and a BookRepository for kind 6.
     */
    public final Provider first;
    public final Provider second;
    public final Provider third;
    /**
     * Values 0 to 7 select a type; any other value, such as 8 or -1, falls to the default and
     * builds a PlayerViewModel.
     */
    public final int kind;

    public ServiceFactory(
            Provider serviceRepositoryProvider,
            Provider catalogCacheProvider,
            Provider appConfigProvider,
            int kind) {
        this.kind = kind;
        // The fields are final, so every branch has to assign all three, but the kind does not
        // change what is stored.
        switch(kind) {
            case 0:
                this.first = serviceRepositoryProvider;
                this.second = catalogCacheProvider;
                this.third = appConfigProvider;
                break;
            case 1:
                this.first = serviceRepositoryProvider;
                this.second = catalogCacheProvider;
                this.third = appConfigProvider;
                break;
            case 2:
                this.first = serviceRepositoryProvider;
                this.second = catalogCacheProvider;
                this.third = appConfigProvider;
                break;
            case 3:
                this.first = serviceRepositoryProvider;
                this.second = catalogCacheProvider;
                this.third = appConfigProvider;
                break;
            case 4:
                this.first = serviceRepositoryProvider;
                this.second = catalogCacheProvider;
                this.third = appConfigProvider;
                break;
            case 5:
                this.first = serviceRepositoryProvider;
                this.second = catalogCacheProvider;
                this.third = appConfigProvider;
                break;
            case 6:
                this.first = serviceRepositoryProvider;
                this.second = catalogCacheProvider;
                this.third = appConfigProvider;
                break;
            case 7:
                this.first = serviceRepositoryProvider;
                this.second = catalogCacheProvider;
                this.third = appConfigProvider;
                break;
            default:
                this.first = serviceRepositoryProvider;
                this.second = catalogCacheProvider;
                this.third = appConfigProvider;
                break;
        }
    }

    @Override
    public Object get() {
        // A provider that returns the wrong type fails here with ClassCastException, not when the
        // factory is built.
        switch(kind) {
            case 0:
                // Kind 0 passes the provider results in constructor order.
                return new NewspaperDao(
                        (SearchViewModel)first.get(),
                        (PublicationAliases)second.get(),
                        (AppConfig)third.get());
            case 1: return new LocaleManager(
                    (Context)first.get(),
                    (AppConfig)second.get(),
                    (SettingsStore)third.get());
            case 2:
                { return new VersionChecker(
                        (Context)first.get(),
                        (AppConfig2)second.get(),
                        (SearchViewModel)third.get());
                }
            // For kind 3, first must yield AppConfig, second AppSettings and third
            // TrackerBroadcaster, which gives a new TrackingManager on each call.
            case 3:
                { return new TrackingManager(
                        (AppConfig)first.get(),
                        (AppSettings)second.get(),
                        (TrackerBroadcaster)third.get());
                }
            case 4:
                { return new DeepLinkHandler(
                        (AppConfig)first.get(),
                        (BaseNavigator)second.get(),
                        (MyLibraryCatalog)third.get());
                }
            case 5:
                { return new PublicationViewModel(
                        (ResourceHelper)first.get(),
                        (AppConfig)second.get(),
                        (SearchViewModel)third.get());
                }
            case 6:
                { return new PublicationsHubViewModel(
                        (BookRepository)first.get(),
                        (ResourceHelper)second.get(),
                        (ContextHolder)third.get());
                }
            case 7:
                { return new FilteredPublicationsViewModel(
                        (BookRepository)first.get(),
                        (ResourceHelper)second.get(),
                        (AppConfig)third.get());
                }
            // Java evaluates constructor arguments left to right, so here, as in every branch, the
            // providers are called in the order first, second, third.
            default:
                { return new PlayerViewModel(
                        (MediaBrowserController)first.get(),
                        (SearchViewModel)second.get(),
                        (PageViewTracker)third.get());
                }
        }
    }
}
