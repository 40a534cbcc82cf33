package app.pageset;

/**
 * Published when the current service's account data changed; comment threads reload with the
 * current service.
 */
public final class ServiceUpdateEvent {
}
