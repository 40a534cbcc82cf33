/*
 * Singleton TrialStatus case shared through INSTANCE; passes null to its base.
 */
package app.purchase;

public final class Active extends TrialStatus {
    public static final Active INSTANCE = new Active();

    public Active() {
        super(null);
    }
}
