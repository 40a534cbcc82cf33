/*
 * Supplies a LifecycleFlag by wrapping a new LifecycleFlagProvider in c1_2, passing that to
 * e1_2.c, and casting each delegate result.
 */
package app.measurement;

public final class LifecycleTrackingSupplier implements Supplier
{
    public static final LifecycleTrackingSupplier INSTANCE = new LifecycleTrackingSupplier();
    public final Supplier delegate;

    public LifecycleTrackingSupplier()
    {
        LifecycleFlagProvider provider = new LifecycleFlagProvider();
        com.google.android.gms.internal.measurement.c1_2 wrapper = new com.google.android.gms.internal.measurement.c1_2(provider);
        this.delegate = com.google.android.gms.internal.measurement.e1_2.c(wrapper);
    }

    @Override
    public Object get()
    {
        // The cast throws ClassCastException if the delegate returns anything other than a
        // LifecycleFlag.
        return (LifecycleFlag) this.delegate.get();
    }
}
