/*
 * Passes a Play services task outcome on to h4_2.a together with the stored p1_2 source, on both
 * success and failure.
 */
package app.dispatch2;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import bo.app.h4_2;
import bo.app.p1_2;

public final class CallbackForwarder implements OnSuccessListener, OnFailureListener {
	public final p1_2 source;

	public CallbackForwarder(p1_2 source, int type) {
		this.source = source;
	}

	@Override  // com.google.android.gms.tasks.OnFailureListener
	public final void onFailure(Exception exception) {
		h4_2.a(this.source, exception);
	}

	@Override  // com.google.android.gms.tasks.OnSuccessListener
	public final void onSuccess(Object result) {
		// Casting to Void means the listened task must complete with no value.
		h4_2.a(this.source, ((Void)result));
	}
}
