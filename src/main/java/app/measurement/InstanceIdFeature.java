package app.measurement;

/** Defines behavior for Instance ID feature flag resolution. */
public interface InstanceIdFeature 
{
    /** Returns whether this flag is supported. */
    boolean isSupported();

    /** Returns true if use of the Firebase Instance ID is disabled. */
    boolean isInstanceIdDisabled();
}
