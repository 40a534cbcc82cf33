/*
 * Prints the stack trace of any error passed to it.
 */
package seldefen;

import io.reactivex.functions.Consumer;

public class ErrorLogCallback implements Consumer<Throwable> {

    public ErrorLogCallback(OfflineActionDbAdapter dispatcher) {
    }

    @Override
    public void accept(Throwable e) throws Exception {
        e.printStackTrace();
    }
}
