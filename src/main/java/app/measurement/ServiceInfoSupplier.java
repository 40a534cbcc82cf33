/*
 * Supplies a ServiceInfo2 by wrapping a new ServiceInfoSource in c1_2 and passing that to e1_2.c;
 * get casts each delegate result.
 */
package app.measurement;

public final class ServiceInfoSupplier implements Supplier
{
    public static final ServiceInfoSupplier INSTANCE = new ServiceInfoSupplier();
    public final Supplier delegate;

    public ServiceInfoSupplier()
    {
        ServiceInfoSource source = new ServiceInfoSource();
        com.google.android.gms.internal.measurement.c1_2 wrapper = new com.google.android.gms.internal.measurement.c1_2(source);
        this.delegate = com.google.android.gms.internal.measurement.e1_2.c(wrapper);
    }

    @Override
    public Object get()
    {
        return (ServiceInfo2) this.delegate.get();
    }
}
