package app.status;

/**
 * Why an onboarding status is dispatched.
 */
public enum StatusReason {
    DEFAULT
}
