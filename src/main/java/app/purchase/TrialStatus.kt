package app.purchase

/**
 * A product's trial status; its kinds (Active, Eligible, Ineligible, Lapsed, Unknown) are Java singletons
 * that pass no value to this constructor.
 */
internal abstract class TrialStatus(@Suppress("UNUSED_PARAMETER") marker: Any?) {

}
