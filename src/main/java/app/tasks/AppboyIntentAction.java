/*
 * Defers one of two static Appboy calls that take the instance and an Intent, so the call can be
 * handed to an executor and run later.
 */
package app.tasks;

import android.content.Intent;

import com.appboy.Appboy;

public final class AppboyIntentAction implements Runnable {
    public final Appboy appboy;
    public final Intent intent;
    public final int kind;
    public AppboyIntentAction(Appboy aB, Intent intent, int kind) {
        this.kind = kind;
        this.appboy = aB;
        this.intent = intent;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                Appboy.z(this.appboy, this.intent);
                break;
            // Every kind but 0 ends here.
            default:
                Appboy.w(this.appboy, this.intent);
        }

    }
}
