/*
 * Provider that builds a new PageSelector on each get() by passing the current context to
 * ViewportModule.createViewport; the result is the same for every index value.
 */
package app.di;

import javax.inject.Provider;

import android.content.Context;

import app.reading2.PageSelector;

public final class ViewportProvider implements Provider {

    public final ViewportModule module;

    public final Provider<Context> contextProvider;

    public final int index;

    public ViewportProvider(ViewportModule module, Provider contextProvider, int i) {
        this.index = i;
        if (i ==1) {
            this.module = module;
            this.contextProvider = contextProvider;
        } else {
            this.module = module;
            this.contextProvider = contextProvider;
        }
    }

    @Override
    public Object get() {
        switch (this.index) {
            case 0:
                return create();
            default:
                return create();
        }
    }

    /**
     * Not cached: each call reads contextProvider again and allocates a new PageSelector.
     */
    public PageSelector create() {
        switch (this.index) {
            case 0:
                return module.createViewport(this.contextProvider.get());
            default:
                return module.createViewport(this.contextProvider.get());
        }
    }
}
