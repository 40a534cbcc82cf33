/*
 * Action callbacks run when account work completes. Index 0 reloads profile data. Indices 1 and 2
 * announce the changed account setting on the event bus and log the news digest or promotions
 * consent. Any other index clears the social accounts before reloading.
 */
package account;

import bus.EventBus;
import app.events2.AccountSettingChanged;
import io.reactivex.functions.Action;
import app.di.AppComponent4;

// Completion callbacks of the account screen; the index selects the action.
public final class ControllerRunnable implements Action {
	public final AccountDetailsController controller;
	public final int index;

	public ControllerRunnable(AccountDetailsController controller, int index) {
		this.index = index;
		this.controller = controller;
	}

	@Override
	public final void run() {
		switch(this.index) {
		case 0:
			this.controller.loadProfileData();
			break;
		case 1: {
			AccountDetailsController owner = this.controller;
			EventBus bus = EventBus.instance;
			AccountSettingChanged event = new AccountSettingChanged(owner.service);
			bus.subject.post(event);
			AppComponent4 component = AppComponent4.getInstance();
			// Logs the controller's current consent flag, which SettingsToggleListener flips
			// before it sends the request.
			component.networkMonitor.logEvent("newsdigest", owner.newsDigestConsent);
			break;
		}
		case 2: {
			AccountDetailsController owner = this.controller;
			EventBus bus = EventBus.instance;
			AccountSettingChanged event = new AccountSettingChanged(owner.service);
			bus.subject.post(event);
			AppComponent4 component = AppComponent4.getInstance();
			component.networkMonitor.logEvent("promo", owner.offersAndPromotionsConsent);
			break;
		}
		default: {
			AccountDetailsController owner = this.controller;
			// Clears socialAccounts first, so the reload starts from null rather than the previous
			// list.
			owner.socialAccounts = null;
			owner.loadProfileData();
		}
		}

	}
}
