/*
 * Singleton TrialStatus case shared through INSTANCE; passes null to its base.
 */
package app.purchase;

public final class Unknown extends TrialStatus {
    public static final Unknown INSTANCE = new Unknown();

    public Unknown() {
        super(null);
    }
}
