/*
 * Defers one of two static Appboy calls that take the instance and a c2_2 value, chosen by kind
 * when run executes.
 */
package app.tasks;

import bo.app.c2_2;

import com.appboy.Appboy;

public final class AppboyDataAction implements Runnable {
    public final Appboy appboy;
    public final c2_2 data;
    public final int kind;
    public AppboyDataAction(Appboy aB, c2_2 data, int kind) {
        this.kind = kind;
        this.appboy = aB;
        this.data = data;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                Appboy.g(this.appboy, this.data);
                break;
            // Any nonzero kind, negative included, selects this call.
            default:
                Appboy.A(this.appboy, this.data);
        }

    }
}
