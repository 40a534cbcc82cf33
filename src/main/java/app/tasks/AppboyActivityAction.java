/*
 * Defers one of two static Appboy calls that take the instance and an Activity; the kind given at
 * construction selects the call when run executes.
 */
package app.tasks;

import android.app.Activity;

import com.appboy.Appboy;

public final class AppboyActivityAction implements Runnable {
    public final Appboy appboy;
    public final Activity activity;
    public final int kind;
    public AppboyActivityAction(Appboy aB, Activity activity, int kind) {
        this.kind = kind;
        this.appboy = aB;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                Appboy.m(this.appboy, this.activity);
                break;
            // Any kind other than 0, negative included, takes this branch.
            default:
                Appboy.n(this.appboy, this.activity);
        }

    }
}
