package app.purchase

/**
 * Sealed with no subtypes shown, so no instance of it can exist yet.
 */
internal sealed class TrialStatus {

}
