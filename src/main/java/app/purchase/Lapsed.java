/*
 * Singleton TrialStatus case shared through INSTANCE; passes null to its base.
 */
package app.purchase;

public final class Lapsed extends TrialStatus {
    public static final Lapsed INSTANCE = new Lapsed();

    public Lapsed() {
        super(null);
    }
}
