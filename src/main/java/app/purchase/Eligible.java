/*
 * Singleton TrialStatus case shared through INSTANCE; passes null to its base.
 */
package app.purchase;

public final class Eligible extends TrialStatus {
    public static final Eligible INSTANCE = new Eligible();

    public Eligible() {
        super(null);
    }
}
