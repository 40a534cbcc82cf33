/*
 * Supplies a shared AppInfo by wrapping a new AppInfoSource in c1_2 and using the result of e1_2.c
 * as the delegate; get casts each delegate value to AppInfo.
 */
package app.measurement;

public final class AppInfoSupplier implements Supplier
{
    public static final AppInfoSupplier INSTANCE = new AppInfoSupplier();
    public final Supplier delegate;

    public AppInfoSupplier()
    {
        AppInfoSource source = new AppInfoSource();
        com.google.android.gms.internal.measurement.c1_2 wrapper = new com.google.android.gms.internal.measurement.c1_2(source);
        this.delegate = com.google.android.gms.internal.measurement.e1_2.c(wrapper);
    }

    public static boolean isInitialized()
    {
        // Returns true whenever verify returns normally; any exception from get, the cast or
        // verify propagates to the caller.
        INSTANCE.get().verify();
        return true;
    }

    @Override
    public AppInfo get()
    {
        return (AppInfo) this.delegate.get();
    }
}
