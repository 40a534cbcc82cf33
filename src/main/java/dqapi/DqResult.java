package dqapi;

/** The outcome of an XML API request: a {@link DqSuccess} or a {@link DqError}. */
public abstract class DqResult {
}
