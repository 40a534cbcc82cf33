/*
 * Passes a completed task's Void result, with a stored Context and List, to h4_2.a for type 0 or
 * to h4_2.b for any other type.
 */
package app.dispatch2;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import bo.app.h4_2;

import java.util.List;

public final class SuccessForwarder implements OnSuccessListener {
	public final int type;
	public final Context context;
	public final List list;

	public SuccessForwarder(Context context, List list, int type) {
		this.type = type;
		this.context = context;
		this.list = list;
	}

	@Override  // com.google.android.gms.tasks.OnSuccessListener
	public final void onSuccess(Object result) {
		// Failures are not handled here; only successful completion reaches either branch.
		switch(this.type) {
			case 0: {
				h4_2.a(this.context, this.list, ((Void)result));
				return;
			}
			default: {
				h4_2.b(this.context, this.list, ((Void)result));
			}
		}
	}
}
