/*
 * Routes clicks on the account details screen to one action chosen by the index fixed at
 * construction. Each case reads state held on the AccountDetailsController, such as service,
 * subscription and sparseEntries. It then navigates through the router or the app navigator, calls
 * the parent controller, or starts background work. Managing a subscription may first resolve a
 * link with an RxJava Single on the io scheduler, handing the result to CallbackDispatcher with
 * index 4 and errors to one with index 5. Refreshing authentication shows loading and then runs
 * AuthSyncTask.
 */
package account;

import app.di.AppComponent4;

import io.reactivex.schedulers.Schedulers;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import app.common.LocalizationInfo;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ManageSubscriptionService;
import com.evsanor.pressreader.android.registration.RegistrationUtils;

// Click handler shared by the account screen; the index selects the action.
public final class AccountClickListener implements View.OnClickListener {
	public final AccountDetailsController controller;
	public final int index;

	public AccountClickListener(AccountDetailsController controller, int index) {
		this.index = index;
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		// Indices 0 to 9 each have their own case; any other value falls to the default, which
		// opens a screen with a bundle.
		switch(this.index) {
		case 0:
			this.controller.getRouter().handleBack();
			break;
		case 1:
			((PreviewFragment.Listener)this.controller.getParentController()).confirmDeleteAccount();
			break;
		case 2:
			this.controller.activityResultHandler.handleSuccess();
			break;
		case 3:
			this.controller.activityResultHandler.handleFailure();
			break;
		case 4:
			((PreviewFragment.Listener)this.controller.getParentController()).confirmSignOut();
			break;
		case 5: {
			AccountDetailsController owner = this.controller;
			if(owner.service != null) {
				Controller parentController = owner.getParentController();
				if(parentController instanceof AccountDetailsController.AccountDetailsHost) {
					((AccountDetailsController.AccountDetailsHost)parentController).onServiceSelected(owner.service);
				}
			}
			break;
		}
		case 6: {
			AccountDetailsController owner = this.controller;
			if(owner.service != null) {
				Controller parentController = owner.getParentController();
				if(parentController instanceof AccountDetailsController.AccountDetailsHost) {
					((AccountDetailsController.AccountDetailsHost)parentController).openService(owner.service);
				}
			}
			break;
		}
		case 7: {
			AccountDetailsController owner = this.controller;
			if(owner.subscription != null) {
				// Acts only when a subscription is loaded, though the subscription itself is not
				// passed; the billing info is built from sparseEntries.
				AppComponent4.getInstance().getNavigator().pushBillingInfo(owner.getDialogRouter(), RegistrationUtils.buildBillingInfo(owner.sparseEntries), owner.service, 2000);
			}
			break;
		}
		case 8: {
			AccountDetailsController owner = this.controller;
			// Requires service to be non-null here, unlike cases 5 to 7, and does nothing for
			// users who are not registered or who have no subscription.
			if(owner.service.isRegisteredUser()) {
				LocalizationInfo subscription = owner.subscription;
				if(subscription != null) {
					String url = subscription.subscriptionBehaviour;
					if(url != null) {
						// Resolve the management link remotely before opening it
						Single request = ManageSubscriptionService.getManageSubscriptionAction(url).subscribeOn(Schedulers.io());
						CallbackDispatcher onSuccess = new CallbackDispatcher(owner, 4);
						CallbackDispatcher onError = new CallbackDispatcher(owner, 5);
						request.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
					} else {
						// With no behaviour link, opens subscription management directly, passing
						// the subscription details.
						AppComponent4.getInstance().getNavigator().openManageSubscription(owner.getDialogRouter(), owner.service, null, owner.subscription.details, 2001);
					}
				}
			}
			break;
		}
		case 9: {
			AccountDetailsController owner = this.controller;
			owner.showLoading();
			(new AuthSyncTask(owner)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			break;
		}
		default: {
			AccountDetailsController owner = this.controller;
			if(!owner.isFinishing()) {
				Service service = owner.service;
				Bundle bundle = new Bundle();
				bundle.putBoolean("toLocalStore", true);
				// SERVER_URL is added only for an offline service, taken from its slug, while
				// toLocalStore is always true.
				if(service != null && service.getOffline()) {
					bundle.putString("SERVER_URL", service.slug);
				}

				AppComponent4.getInstance().getNavigator().pushWithBundle(owner.getDialogRouter(), bundle, -1);
			}
		}
		}

	}
}
