/*
 * Loads a response of a given type for a listener, with loadOn also taking an Executor.
 */
package request;

import java.util.concurrent.Executor;

public interface DataRequester {
	public <T> void load(Class<T> responseType, ResultListener<? super T> listener);
	public <T> void loadOn(Class<T> responseType, Executor executor, ResultListener<? super T> listener);
}
