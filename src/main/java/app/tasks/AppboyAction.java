/*
 * Wraps an Appboy instance and a numeric kind into a Runnable, so one class can stand for eight
 * different static Appboy calls that each take only the instance. The call is chosen by kind when
 * run executes, not when the object is built.
 */
package app.tasks;

import com.appboy.Appboy;

public final class AppboyAction implements Runnable {
    public final Appboy appboy;
    public final int kind;

    public AppboyAction(Appboy aB,int kind) {
        this.kind = kind;
        switch(kind) {
            default:
                this.appboy = aB;
        }
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                Appboy.q(this.appboy);
                break;
            case 1:
                Appboy.r(this.appboy);
                break;
            case 2:
                Appboy.h(this.appboy);
                break;
            case 3:
                Appboy.d(this.appboy);
                break;
            case 4:
                Appboy.x(this.appboy);
                break;
            case 5:
                Appboy.D(this.appboy);
                break;
            case 6:
                Appboy.p(this.appboy);
                break;
            // Kinds 7 and above, and negative kinds, all reach this last call.
            default:
                Appboy.j(this.appboy);
        }

    }
}
