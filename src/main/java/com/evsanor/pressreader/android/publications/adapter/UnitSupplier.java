/*
 * A stateless zero-argument Kotlin function that returns Unit and does nothing else; INSTANCE is
 * the shared copy for places that need a no-op callback.
 */
package com.evsanor.pressreader.android.publications.adapter;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class UnitSupplier extends Lambda implements Function0 {
    public static final UnitSupplier INSTANCE = new UnitSupplier();

    public UnitSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
