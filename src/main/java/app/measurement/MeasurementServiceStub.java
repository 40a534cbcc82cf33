/*
 * Subclass of m1_2 whose two constructors both pass b0_2.x() up. The second constructor ignores
 * its e1_2 argument.
 */
package app.measurement;

public final class MeasurementServiceStub extends com.google.android.gms.internal.measurement.m1_2 {

    public MeasurementServiceStub() {
        super(com.google.android.gms.internal.measurement.b0_2.x());
    }

    public MeasurementServiceStub(com.google.android.gms.internal.measurement.e1_2 ignored) {
        super(com.google.android.gms.internal.measurement.b0_2.x());
    }
}
