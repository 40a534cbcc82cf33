/*
 * Process-wide holder for a FeatureConfig. The constructor builds the config Supplier by wrapping
 * a FeatureConfigSource in c1_2 and passing that to e1_2.c, and getConfig reads the Supplier and
 * casts the result.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.e1_2;

public final class FeatureFlags implements Supplier
{
    public static final FeatureFlags INSTANCE = new FeatureFlags();

    public final Supplier config;

    public FeatureFlags()
    {
        FeatureConfigSource featureConfigSource = new FeatureConfigSource();
        c1_2 supplier = new c1_2(featureConfigSource);
        config = e1_2.c(supplier);
    }

    /**
     * Returns true whatever isEnabled reports.
     */
    public static boolean checkFlags()
    {
        INSTANCE.getConfig().isEnabled();
        return true;
    }

    @Override
    public final FeatureConfig getConfig()
    {
        return (FeatureConfig) config.getConfig();
    }
}
