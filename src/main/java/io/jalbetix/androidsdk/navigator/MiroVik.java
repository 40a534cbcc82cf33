package io.jalbetix.androidsdk.navigator;

import kotlin.jvm.internal.Intrinsics;

import nm.m_2;

import zm.a_2;

/**
 * Holds a geometry and the callback tied to it; both must be non-null.
 */
public final class MiroVik {
    private final a_2<m_2> callback;
    private final MiroVikGeometry geometry;

    public MiroVik(MiroVikGeometry geometry, a_2<m_2> callback) {
        Intrinsics.checkNotNullParameter(geometry, "geometry");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.geometry = geometry;
        this.callback = callback;
    }

    public final a_2<m_2> getCallback() {
        return this.callback;
    }

    public final MiroVikGeometry getGeometry() {
        return this.geometry;
    }
}
