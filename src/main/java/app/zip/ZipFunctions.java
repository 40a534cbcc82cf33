package app.zip;

import app.util.Quad;

import io.reactivex.functions.Function4;

/** Combiners for Single.zip. */
public final class ZipFunctions {
    /**
     * The trial offer's parts in the order the trial flow reads them (CallbackDispatcher kind 0):
     * billing-info fields, trial eligibility, subscriptions, then the flag.
     */
    public static final Function4<Object, Object, Object, Object, Quad<Object, Object, Object, Object>> trialEligibility = Quad::new;

    private ZipFunctions() {
    }
}
