/*
 * Routes callbacks from authorization work back to DeviceAuthorizationController, acting as its
 * result handler, dialog listener and callback, and as an RxJava Consumer whose selector decides
 * what accept does. Selectors 0, 1, 2, 6, 8 and any unlisted value treat the argument as a failure
 * Throwable. Selectors 3, 4, 7 and 9 treat it as the resulting Service and store it on the
 * controller. Selector 5 receives an ElementValue and may start a background task, whose success
 * and failure come back through new routers with selectors 9 and 10. onDismissed and run ignore
 * the selector.
 */
package app.auth3;

import api.ElementValue;

import app.common.ActionDialog;
import app.tasks.BackgroundTask;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;

import java.util.Objects;

public final class ServiceCallbackRouter implements DeviceAuthorizationController.AuthResultHandler, ActionDialog.ActionListener, ActionDialog.ActionCallback, Consumer {
    public final int selector;

    public final DeviceAuthorizationController owner;

    public ServiceCallbackRouter(DeviceAuthorizationController controller, int selector) {
        this.selector = selector;
        this.owner = controller;
    }

    @Override
    public final void onDismissed() {
        DeviceAuthorizationController deviceAuthorizationController = this.owner;
        deviceAuthorizationController.loading = false;
        ActionDialog.ActionListener actionCallback = deviceAuthorizationController.listener;
        if (actionCallback != null) {
            actionCallback.onDismissed();
        }
    }

    @Override
    public final void run() {
        // Used as the dialog action callback: running it closes the controller.
        this.owner.close();
    }

    @Override
    public final void accept(Object obj) {
        switch (this.selector) {
            case 0:
                DeviceAuthorizationController.onAuthFailure(this.owner, (Throwable) obj);
                return;
            case 1:
            default:
                DeviceAuthorizationController.onAuthFailure(this.owner, (Throwable) obj);
                return;
            case 2:
                DeviceAuthorizationController.onAuthFailure(this.owner, (Throwable) obj);
                return;
            case 3: {
                DeviceAuthorizationController controller = this.owner;
                // Selector 3 hides progress and selector 4 does not. Both report success only when
                // the service has a registered user; otherwise they just store it.
                controller.service = (Service) obj;
                controller.hideProgress();
                if (controller.service.isRegisteredUser()) {
                    controller.notifyResult(true, controller.service);
                    return;
                }
                return;
            }
            case 4: {
                DeviceAuthorizationController controller = this.owner;
                controller.service = (Service) obj;
                if (controller.service.isRegisteredUser()) {
                    controller.notifyResult(true, controller.service);
                    return;
                }
                return;
            }
            case 5: {
                DeviceAuthorizationController controller = this.owner;
                Objects.requireNonNull(controller);
                // A set flag ends the flow here: loading is cleared, progress hidden, and no task
                // started.
                if (((ElementValue) obj).flag) {
                    controller.loading = false;
                    controller.hideProgress();
                    return;
                }
                BackgroundTask backgroundTask = new BackgroundTask(controller, (ElementValue) obj);
                // The task runs on the io scheduler and delivers its result on the Android main
                // thread, so the routers below can update the UI.
                Single observable = new SingleFromCallable<>(backgroundTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                ServiceCallbackRouter successRouter = new ServiceCallbackRouter(controller, 9);
                // Selector 10 has no case of its own and reaches default, which treats its
                // argument as a Throwable and reports a failure.
                ServiceCallbackRouter failureRouter = new ServiceCallbackRouter(controller, 10);
                ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver<>(successRouter, failureRouter);
                observable.subscribe(consumerObserver);
                // The observer is kept as the controller's subscription so the running task can be
                // disposed later.
                controller.subscription = consumerObserver;
                return;
            }
            case 6:
                DeviceAuthorizationController.onAuthFailure(this.owner, (Throwable) obj);
                return;
            case 7:
                this.owner.service = (Service) obj;
                // Selectors 7 and 9 store the service and complete authorization with true,
                // without checking for a registered user.
                this.owner.completeAuthorization(true);
                return;
            case 8:
                DeviceAuthorizationController.onAuthFailure(this.owner, (Throwable) obj);
                return;
            case 9:
                this.owner.service = (Service) obj;
                this.owner.completeAuthorization(true);
                return;
        }
    }
}
