/*
 * Immutable holder that pairs a MiroVikGeometry with a no-argument callback. Both are null-checked
 * in the constructor and stored in final fields, so the getters never return null.
 */
package io.jalbetix.androidsdk.navigator;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MiroVik {
    private final Function0<Unit> callback;
    private final MiroVikGeometry geometry;

    public MiroVik(MiroVikGeometry geometry, Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(geometry, "geometry");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.geometry = geometry;
        this.callback = callback;
    }

    public final Function0<Unit> getCallback() {
        return this.callback;
    }

    public final MiroVikGeometry getGeometry() {
        return this.geometry;
    }
}
