/*
 * Holds an Appboy instance and a boolean and, when run on whatever thread executes it, passes both
 * to one of three static Appboy methods picked by mode.
 */
package app.tasks;

import com.appboy.Appboy;

public final class AppboyFlagTask implements Runnable {
    // Selects which Appboy call run() makes
    public final int mode;
    public final Appboy appboy;
    public final boolean enabled;

    public AppboyFlagTask(Appboy appboy, boolean enabled, int mode) {
        this.mode = mode;
        this.appboy = appboy;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 call u and v; any other value, such as 2 or -1, goes to C.
        switch (this.mode){
            case 0:
                Appboy.u(appboy, enabled);
                return;
            case 1:
                Appboy.v(appboy, enabled);
                return;
            default:
                Appboy.C(appboy, enabled);
                return;
        }
    }
}
