package io.jalbetix.androidsdk.navigator;

import an.h_2;

import nm.m_2;

import zm.a_2;

/**
 * Holds a geometry and the callback tied to it; both must be non-null.
 */
public final class MiroVik {
    private final a_2<m_2> callback;
    private final MiroVikGeometry geometry;

    public MiroVik(MiroVikGeometry geometry, a_2<m_2> callback) {
        h_2.e(geometry, "geometry");
        h_2.e(callback, "callback");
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
