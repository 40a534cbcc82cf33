package app.measurement;

/** Defines behavior for Lifecycle feature flag resolution. */
public interface LifecycleFlag 
{
    /** Returns true if the feature is enabled. */
    boolean isLifecycleTrackingEnabled();
}
