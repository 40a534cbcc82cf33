/*
 * Two-kind Provider whose constructor overload picks the kind. An AppModule gives kind 0, which
 * builds a ServiceStateManager from a context and a SearchViewModel. An ArticleCache gives kind 1,
 * which builds a NewspaperRadioRepository from whatever the same two provider fields return. Each
 * get() pulls from both upstream providers and builds a new object.
 */
package app.di;

import android.content.Context;

import app.common.SearchViewModel;
import app.bookcatalog.ServiceStateManager;
import app.config.ConfigHolder;
import app.network.ServerApiClient;
import radio.NewspaperRadioRepository;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

import java.util.Objects;

import app.modules.ArticleCache;

public final class RepositoryFactory implements Provider {

    /**
     * The AppModule overload fixes kind 0; the ArticleCache overload fixes kind 1.
     */
    public RepositoryFactory(AppModule module, Provider contextSource, Provider dataSource) {
        this.kind = 0;
        this.module = module;
        this.contextSource = contextSource;
        this.dataSource = dataSource;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                AppModule module = (AppModule) this.module;
                // Both upstream providers are called on each get(), so each call builds a new
                // ServiceStateManager.
                Context context = this.contextSource.get();
                SearchViewModel source = this.dataSource.get();
                Objects.requireNonNull(module);
                return new ServiceStateManager(context, source);
            default:
                ArticleCache module2 = (ArticleCache) this.module;
                // For kind 1 the first provider must return a ServerApiClient and the second a
                // ConfigHolder, whatever the field types declare; otherwise these casts throw
                // ClassCastException.
                ServerApiClient requestHelper = (ServerApiClient) (Object) this.contextSource.get();
                ConfigHolder mapper = (ConfigHolder) (Object) this.dataSource.get();
                Objects.requireNonNull(module2);
                // A null from either provider fails here with a NullPointerException naming the
                // parameter.
                Intrinsics.checkNotNullParameter(requestHelper, "requestHelper");
                Intrinsics.checkNotNullParameter(mapper, "mapper");
                return new NewspaperRadioRepository(requestHelper, mapper);
        }
    }

    public final int kind;
    public final Object module;
    public final Provider<Context> contextSource;
    public final Provider<SearchViewModel> dataSource;

    public RepositoryFactory(ArticleCache module, Provider contextSource, Provider dataSource) {
        this.kind = 1;
        this.module = module;
        this.contextSource = contextSource;
        this.dataSource = dataSource;
    }
}
