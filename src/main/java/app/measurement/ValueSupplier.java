/*
 * Singleton ValueSource that wraps a new ValueCreator in c1_2 and passes it through e1_2.c. get
 * returns the delegate's value cast to SuppliedValue.
 */
package app.measurement;

public final class ValueSupplier implements ValueSource {
    public final ValueSource delegate;
    public static final ValueSupplier INSTANCE = new ValueSupplier();

    public ValueSupplier() {
        ValueCreator creator = new ValueCreator();

        com.google.android.gms.internal.measurement.c1_2 wrapped = new com.google.android.gms.internal.measurement.c1_2(creator);
        delegate = com.google.android.gms.internal.measurement.e1_2.c(wrapped);
    }

    @Override
    public final Object get() {
        return (SuppliedValue) delegate.get();
    }
}
