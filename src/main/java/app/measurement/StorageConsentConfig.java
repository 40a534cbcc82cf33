/*
 * Registers three boolean consent-state flags and one long flag under the measurement package, and
 * keeps only storage_consent_support_version, whose value getStorageConsentVersion returns.
 */
package app.measurement;

public final class StorageConsentConfig implements VersionSupplier
{

    public static final com.google.android.gms.internal.measurement.x0_2 STORAGE_CONSENT_VERSION;

    static
    {
        FlagBuilder builder = new FlagBuilder(FlagFactory.forPackage("com.google.android.gms.measurement"));
        builder.putBoolean("measurement.client.consent_state_v1", true);
        builder.putBoolean("measurement.client.3p_consent_state_v1", true);
        builder.putBoolean("measurement.service.consent_state_v1_W36", true);
        STORAGE_CONSENT_VERSION = builder.putLong("measurement.service.storage_consent_support_version", 203600L);
    }

    @Override
    public long getStorageConsentVersion()
    {
        // The b() result is cast and unboxed to Long, with a default of 203600; the three boolean
        // flags are not stored in this class.
        return (Long) STORAGE_CONSENT_VERSION.b();
    }
}
