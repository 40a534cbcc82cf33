/*
 * Click listener that passes its stored external sign-in provider to the controller's
 * onProviderClicked. kind is stored, but both branches make the same call.
 */
package app.authorization;

import android.view.View;

import auth.external.ExternalAuthProvider;

public final class ProviderClickListener implements View.OnClickListener {
	public final int kind;
	public final AuthorizationController owner;
	public final ExternalAuthProvider provider;

	@Override
	public final void onClick(View v) {
		switch(this.kind) {
			case 0:
				AuthorizationController controller = this.owner;
				ExternalAuthProvider clickedProvider = this.provider;
				controller.onProviderClicked(clickedProvider);
				break;
			default:
				AuthorizationController termsController = this.owner;
				ExternalAuthProvider termsProvider = this.provider;
				termsController.onProviderClicked(termsProvider);
		}

	}

	public ProviderClickListener(AuthorizationController owner, ExternalAuthProvider provider, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.provider = provider;
	}
}
