/*
 * Wraps one of two static Appboy calls on a given instance as a Callable, so the call can be
 * handed to an executor and its result read back later.
 */
package app.tasks;

import com.appboy.Appboy;

import java.util.concurrent.Callable;

public final class AppboyCallable implements Callable {
    // Selects which Appboy call call() makes
    public final int mode;
    public final Appboy appboy;

    public AppboyCallable(Appboy appboy, int mode) {
        this.mode = mode;
        this.appboy = appboy;
    }

    @Override
    public final Object call() {
        // Mode 0 returns the result of Appboy.o; every other value, including negatives, falls
        // through to Appboy.a.
        switch (this.mode){
            case 0: {
                return Appboy.o(this.appboy);
            }
            default: {
                return Appboy.a(this.appboy);
            }
        }
    }
}
