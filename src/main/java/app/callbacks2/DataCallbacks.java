/*
 * Generic callback contract whose nested Listener receives a CallbackResult of T.
 */
package app.callbacks2;

public interface DataCallbacks<T> {

    interface Listener<T> {

        void onResult(CallbackResult<T> result);
    }
}
