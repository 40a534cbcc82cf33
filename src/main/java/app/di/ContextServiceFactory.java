/*
 * Supplies a context-based helper and builds a new one on every get(). The index chosen at
 * construction picks the type: 0 gives a ContextHelper, 1 a ContextHolder, and any other value a
 * ResourceHelper. create() always passes 2, so it yields ResourceHelper instances. Callers that
 * want one shared instance wrap it in DoubleCheck, as AppComponent does.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

import android.content.Context;

import java.util.Objects;

import app.catalog.CatalogModule;
import app.common.ContextHelper;
import app.common.ResourceHelper;
import app.context.ContextHolder;

public final class ContextServiceFactory implements Provider {

    public final CatalogModule module;

    public final Provider<Context> contextProvider;

    public final int index;

    /**
     * The module and the provider are stored the same way for every index; only the index changes
     * what get() builds.
     */
    public ContextServiceFactory(CatalogModule module, Provider contextProvider, int i) {
        this.index = i;
        if (i != 1) {
            if (i != 2) {
                this.module = module;
                this.contextProvider = contextProvider;
                return;
            }
        } else {
            this.module = module;
            this.contextProvider = contextProvider;
            return;
        }
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ContextServiceFactory create(CatalogModule module, Provider<Context> provider) {
        return new ContextServiceFactory(module, provider, 2);
    }

    @Override
    public Object get() {
        // Each branch asks contextProvider for a fresh context. It throws before constructing
        // anything if the module or that context is null.
        switch (index) {
            case 0: {
                CatalogModule module = this.module;
                Context context = this.contextProvider.get();
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(context, "context");
                return new ContextHelper(context);
            }
            case 1: {
                CatalogModule module = this.module;
                Context context = this.contextProvider.get();
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(context, "context");
                return new ContextHolder(context);
            }
            default: {
                CatalogModule module = this.module;
                Context context = this.contextProvider.get();
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(context, "context");
                return new ResourceHelper(context);
            }
        }
    }
}
