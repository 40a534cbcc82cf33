/*
 * Reports whether Instance ID use is disabled by reading a boolean flag registered under the
 * measurement package with a default of false; isSupported returns true unconditionally.
 */
package app.measurement;

/** Implementation of {@link InstanceIdFeature}. */
public final class InstanceIdDisableFlag implements InstanceIdFeature 
{
    public static final com.google.android.gms.internal.measurement.x0_2 DISABLE_INSTANCE_ID_FLAG =
        new FlagBuilder(FlagFactory.forPackage("com.google.android.gms.measurement"))
            .putBoolean("measurement.integration.disable_firebase_instance_id", false);

    @Override
    public boolean isSupported() 
    {
        return true;
    }

    @Override
    public boolean isInstanceIdDisabled() 
    {
        // The flag's b() result is cast and unboxed to Boolean.
        return (Boolean) DISABLE_INSTANCE_ID_FLAG.b();
    }
}
