/*
 * Implements javax.inject.Provider for five different dependencies in one class: each constructor
 * fixes providerId from 0 to 4 by its parameter types, and get() switches on that id. Every branch
 * casts the stored module back to the type its constructor took, pulls one value from the wrapped
 * provider and builds a new object from it, so each get() call returns a fresh instance. The value
 * from provider.get() must match the type that branch casts to, or a ClassCastException follows.
 */
package app.radio2;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.Context;

import app.di.ConfigParams;

import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import java.util.Objects;

import app.common.SearchViewModel;

import app.di2.AppDiModule;

import app.player.MediaBrowserController;

import javax.inject.Provider;

import app.modules.ModuleExtra;

import api.TrialEligibilityRepository;

import app.modules.ArticleCache;

import devicemanagement.DeviceManagementViewModel;

import app.billing.BillingManager;

import app.books.ConfigHolder;

import app.catalog.db.PagedMetadataTable;

/**
 * Provider shared by several modules; {@code providerId} selects which dependency {@link #get()} builds.
 */
public final class RadioProviderFactory implements Provider {
    /**
     * Set only by the chosen constructor overload; any value other than 0 to 3 falls to get()'s
     * default branch.
     */
    public final int providerId;
    public final Object module;
    public final Provider provider;

    public RadioProviderFactory(ModuleMarker module, Provider provider) {
        this.providerId = 0;
        this.module = module;
        this.provider = provider;
    }

    public RadioProviderFactory(ArticleCache module, Provider provider) {
        this.providerId = 1;
        this.module = module;
        this.provider = provider;
    }

    /**
     * extra is not stored; passing it only makes this overload set id 2 instead of 1.
     */
    public RadioProviderFactory(ArticleCache module, Provider provider,
                                ModuleExtra extra) {
        this.providerId = 2;
        this.module = module;
        this.provider = provider;
    }

    public RadioProviderFactory(ConfigParams module, Provider provider) {
        this.providerId = 3;
        this.module = module;
        this.provider = provider;
    }

    public RadioProviderFactory(AppDiModule radioModule,
                                Provider provider) {
        this.providerId = 4;
        this.module = radioModule;
        this.provider = provider;
    }


    @Override
    public Object get() {
        switch (this.providerId) {
            case 0:
                ModuleMarker radioModule = (ModuleMarker) this.module;
                // For this id the provider must yield a SearchViewModel.
                SearchViewModel serviceRepository = (SearchViewModel) provider.get();
                // Builds a TrialEligibilityRepository around the SearchViewModel the provider
                // returns.
                return new TrialEligibilityRepository(serviceRepository);

            case 1:
                ArticleCache module1 = (ArticleCache) this.module;
                Context ctx1 = (Context) provider.get();
                // Throws NullPointerException if the factory was built with a null module, before
                // the context is checked.
                Objects.requireNonNull(module1);
                Intrinsics.checkNotNullParameter(ctx1, "context");

                // Branches 1 and 2 share an ArticleCache module; only the constructor arity tells
                // them apart.
                return new DeviceManagementViewModel(ctx1);

            case 2:
                ArticleCache module2 = (ArticleCache) this.module;
                Context ctx2 = (Context) provider.get();
                Objects.requireNonNull(module2);
                Intrinsics.checkNotNullParameter(ctx2, "context");
                // Pending purchases are enabled before the builder is handed to BillingManager.
                com.android.billingclient.api.BillingClient.Builder cfg = com.android.billingclient.api.BillingClient.newBuilder(ctx2);

                cfg.enablePendingPurchases();
                BillingManager manager = new BillingManager(cfg);
                return manager;

            case 3:
                ConfigParams radioproviderfactory = (ConfigParams) this.module;
                PagedMetadataTable pagedMetadataTable = (PagedMetadataTable) this.provider.get();
                Intrinsics.checkNotNullParameter(pagedMetadataTable, "booksDbAdapter");
                // Reads appConfiguration and accountRepository straight off the ConfigParams
                // module and passes them along with the table.
                return new ConfigHolder(radioproviderfactory.appConfiguration,
                        radioproviderfactory.accountRepository, pagedMetadataTable);

            // Handles id 4, the only value the AppDiModule constructor sets.
            default:
                AppDiModule module4 = (AppDiModule) this.module;
                Context context = (Context) provider.get();
                Objects.requireNonNull(module4);
                Intrinsics.checkNotNullParameter(context, "applicationContext");
                // The ComponentName names RadioService within the context's package, and
                // MediaBrowserController receives it together with the context.
                ComponentName name = new ComponentName(context, RadioService.class);
                return new MediaBrowserController(context, name);
        }
    }
}
