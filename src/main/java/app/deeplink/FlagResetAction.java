/*
 * An RxJava Action whose mode picks its effect: running mode 0 sets the shared
 * DeepLinkHandler.isTokenLogin flag back to false, while modes 1 and 2, like any other mode, do
 * nothing when run.
 */
package app.deeplink;

import io.reactivex.functions.Action;

public final class FlagResetAction implements Action{
    public final static FlagResetAction RESET_FLAG = new FlagResetAction(0);
    public final static FlagResetAction NOOP_ONE = new FlagResetAction(1);
    public final static FlagResetAction NOOP_TWO = new FlagResetAction(2);

    public final int mode;
    public FlagResetAction(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        switch ( this.mode ) {
            case 0:
                DeepLinkHandler.isTokenLogin = false;
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }
}
