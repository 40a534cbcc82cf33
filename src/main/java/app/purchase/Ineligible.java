/*
 * Singleton TrialStatus case shared through INSTANCE; passes null to its base.
 */
package app.purchase;

public final class Ineligible extends TrialStatus {
    public static final Ineligible INSTANCE = new Ineligible();

    public Ineligible() {
        super(null);
    }
}
