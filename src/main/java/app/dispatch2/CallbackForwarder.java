package app.dispatch2;

import app.tasks.FailureListener;
import app.tasks.SuccessListener;

import bo.app.h4_2;
import bo.app.p1_2;

/**
 * The type argument is accepted but not stored; success and failure both go to the h4_2.a
 * overloads for the source.
 */
public final class CallbackForwarder implements SuccessListener, FailureListener {
	public final p1_2 source;

	public CallbackForwarder(p1_2 source, int type) {
		this.source = source;
	}

	@Override  // app.tasks.FailureListener
	public final void onFailure(Exception exception) {
		h4_2.a(this.source, exception);
	}

	@Override  // app.tasks.SuccessListener
	public final void onSuccess(Object result) {
		h4_2.a(this.source, ((Void)result));
	}
}
