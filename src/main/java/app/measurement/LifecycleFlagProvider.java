/*
 * The static initializer registers four lifecycle flags on one FlagBuilder but keeps only the
 * boolean app_in_background_parameter flag, whose value isLifecycleTrackingEnabled returns.
 */
package app.measurement;

public final class LifecycleFlagProvider implements LifecycleFlag 
{
    public static final com.google.android.gms.internal.measurement.x0_2 LIFECYCLE_FLAG;

    static
    {
        FlagBuilder builder = new FlagBuilder(FlagFactory.forPackage("com.google.android.gms.measurement"));
        builder.putLong("measurement.id.lifecycle.app_in_background_parameter", 0L);
        builder.putBoolean("measurement.lifecycle.app_backgrounded_tracking", true);
        // LIFECYCLE_FLAG holds the app_in_background_parameter boolean, default false, not
        // app_backgrounded_tracking; the other three registrations are not stored in any field.
        LIFECYCLE_FLAG = builder.putBoolean("measurement.lifecycle.app_in_background_parameter", false);
        builder.putLong("measurement.id.lifecycle.app_backgrounded_tracking", 0L);
    }

    @Override
    public boolean isLifecycleTrackingEnabled() 
    {
        return (Boolean) LIFECYCLE_FLAG.b();
    }
}
