/*
 * A zero-argument function, kept as a shared singleton, that returns the catalog manager from the
 * AppComponent4 instance on each call; CollectionViewModel hands it to LazyKt.lazy.
 */
package app.collection;

import app.di.AppComponent4;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class DefaultServiceSupplier extends Lambda implements Function0 {
    public static final DefaultServiceSupplier INSTANCE = new DefaultServiceSupplier();

    public DefaultServiceSupplier() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return AppComponent4.getInstance().getCatalogManager();
    }
}
