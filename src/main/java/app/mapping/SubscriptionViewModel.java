/*
 * Holds the state of a subscription screen for one selected Service and publishes it through
 * LiveData fields. Selecting a service (from the constructor, a ServicePair event or a caller)
 * stores it, loads billing info and combines the service's state with the regional bundle state.
 * reset() clears the service, puts Idle into the Result fields and cancels everything in
 * bundleDisposables, while the event streams in disposables end only in onCleared(). Several
 * methods write with LiveData.setValue, so they must be called on the main thread, where the
 * streams also deliver.
 */
package app.mapping;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.CancelBundleTask;
import app.issues2.UserInfoModel;
import app.bookcatalog.ServiceStateManager;
import app.bundles.BundleCatalogController;
import app.bundles.TaskRunnable;
import app.callbacks.MultiplexedCallback;
import app.common.ErrorAction;
import app.common.ErrorEvent;
import app.common.LocalizationInfo;
import app.common.ResourceHelper;
import app.common.Result;
import app.di.AppComponent4;
import bus.EventBus;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import app.functions.PairCombiner;
import app.gallery.ViewActionTask;
import app.dispatch6.CursorMapper;
import model.SubscriptionRecord;
import bundles.UserBundleProduct;
import app.settings2.AppConfig;
import app.subscription.SubscriptionManager;
import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.List;
import java.util.Objects;

public final class SubscriptionViewModel extends ViewModel {
   public final MutableLiveData<Result<BillingInfoUiData>> billingInfo;
   /**
    * Per-service work goes here: billing loads, the combined service-state stream and bundle
    * downloads. reset() and onCleared() clear it, so all of it ends when the view model returns to
    * no service.
    */
   public final io.reactivex.disposables.CompositeDisposable bundleDisposables;
   public final MutableLiveData<Result<List<SubscriptionRecord>>> bundleList;
   public final BundleCatalogController subscriptionManager;
   /**
    * Subscriptions that last as long as the view model (the subscription subject and the event
    * bus); they are cleared only in onCleared().
    */
   public final io.reactivex.disposables.CompositeDisposable disposables;
   public final MutableLiveData<ErrorEvent> dialog;
   public final MutableLiveData<Boolean> isLoading;
   public final MutableLiveData<Boolean> isServiceUnavailable;
   public final MutableLiveData<Result<SubscriptionViewModel.CompositeViewModelState>> subscriptionState;
   public final UserInfoModel repository;
   public final ResourceHelper resourcesManager;
   public final AppConfig settings;
   /**
    * The selected service, or null when there is none. While it is null, EventConsumer drops
    * subscription results, and downloadBundle and refreshBillingInfo do nothing.
    */
   public Service service;
   public final ServiceStateManager serviceLoader;
   /**
    * Read once in the constructor. When false, onServiceSelected does not use the controller's
    * regional state.
    */
   public final boolean trialEnabled;

   public SubscriptionViewModel(UserInfoModel repository, ResourceHelper resourcesManager) {
      super();
      this.repository = repository;
      this.resourcesManager = resourcesManager;
      this.disposables = new io.reactivex.disposables.CompositeDisposable();
      this.bundleDisposables = new io.reactivex.disposables.CompositeDisposable();
      this.subscriptionManager = AppComponent4.getInstance().bundleCatalogController;
      this.serviceLoader = AppComponent4.getInstance().serviceStateManager;
      this.billingInfo = new MutableLiveData<>();
      this.subscriptionState = new MutableLiveData<>();
      this.isServiceUnavailable = new MutableLiveData<>();
      this.isLoading = new MutableLiveData<>();
      this.bundleList = new MutableLiveData<>();
      this.dialog = new MutableLiveData<>();
      this.settings = AppComponent4.getInstance().getAppConfig();
      this.trialEnabled = this.settings.oemBuildParams.getTrialSupportEnabled();
      // Runs before any stream is attached, so every Result field starts as Idle. loadBillingInfo
      // reads billingInfo's value without a null check and relies on this.
      this.reset();
      // SubscriptionManager.observeSubscriptions() is started only when ScreenUtils.hasValue
      // accepts the subject's current value.
      if (ScreenUtils.hasValue(SubscriptionManager.subscriptionsSubject.getValue())) {
         SubscriptionManager.observeSubscriptions().subscribe();
      }

      // Index 0 sends subscription results to bundleList; errors go to Functions.ERROR_CONSUMER.
      this.disposables.add(SubscriptionManager.subscriptionsSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventConsumer(this, 0), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
      // Both event listeners and the subscription stream are delivered on the scheduler from
      // io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), so they do not race with the view-model state changes made there.
      this.disposables.add(EventBus.INSTANCE.listen(ServiceFlag.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventConsumer(this, 1)));
      // Index 2 selects the pair's first service again through onServiceSelected when it is dirty.
      this.disposables.add(EventBus.INSTANCE.listen(ServicePair.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventConsumer(this, 2)));
      // Runs last, after all listeners exist, so the screen starts on the active service when
      // there is one. When there is none, service stays null from reset().
      Service activeService = AppComponent4.getInstance().getServiceManager().getActiveService();
      if (activeService != null) {
         this.onServiceSelected(activeService);
      }
   }

   @Override
   public void onCleared() {
      this.disposables.clear();
      this.bundleDisposables.clear();
   }

   public final void downloadBundle(UserBundleProduct product, SubscriptionViewModel.CompositeViewModelState state) {
      // Without a selected service nothing happens, and isLoading is left unchanged.
      Service service = this.service;
      if (service == null) {
         return;
      }
      this.isLoading.postValue(Boolean.TRUE);
      io.reactivex.disposables.CompositeDisposable disposables = this.bundleDisposables;
      BundleCatalogController manager = this.subscriptionManager;
      int productId = product.userProductId;
      Objects.equals(service, manager.service);
      // doOnComplete runs TaskRunnable for this service, controller and product id before the
      // ViewActionTask success callback. CursorMapper receives any error together with the product
      // and the state passed in.
      CancelBundleTask task = new CancelBundleTask(productId, service);
      // The task runs on io.reactivex.schedulers.Schedulers.io() and the result is delivered on io.reactivex.android.schedulers.AndroidSchedulers.mainThread(). Because the task is
      // in bundleDisposables, a reset() cancels it.
      disposables.add(new io.reactivex.internal.operators.completable.CompletableFromAction(task).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnComplete(new TaskRunnable(service, manager, productId))
            .subscribe(new ViewActionTask(this), new CursorMapper(this, product, state)));
   }

   /**
    * Returns the view model to its no-service state. The Result fields change at once through
    * setValue inside postEmpty, while the two Boolean flags use postValue and arrive later, so
    * reset() must run on the main thread.
    */
   public final void reset() {
      this.service = null;
      LiveDataUtils.postEmpty(this.subscriptionState);
      LiveDataUtils.postEmpty(this.billingInfo);
      this.isServiceUnavailable.postValue(Boolean.FALSE);
      this.isLoading.postValue(Boolean.FALSE);
      LiveDataUtils.postEmpty(this.bundleList);
      // Clearing bundleDisposables here drops the old service's in-flight billing loads, its
      // combined state stream and its downloads.
      this.bundleDisposables.clear();
   }

   /**
    * Looks for a record in the current bundleList whose cid and serviceName both equal the
    * arguments; Objects.equals is used, so null matches null.
    */
   public final boolean hasBundleSubscription(String cid, String serviceName) {
      Result<List<SubscriptionRecord>> result = this.bundleList.getValue();
      int index;
      // The labeled block lets break search skip the assignment of -1. For a list [A, B, C] where
      // B matches, the loop breaks with index 1. No match, a null result or null data all fall
      // through to -1.
      search: {
         if (result != null) {
            List<SubscriptionRecord> list = result.getData();
            if (list != null) {
               index = 0;
               for (SubscriptionRecord subscription : list) {
                  if (Objects.equals(subscription.cid, cid) && Objects.equals(subscription.serviceName, serviceName)) {
                     break search;
                  }
                  index++;
               }
            }
         }
         index = -1;
      }

      SubscriptionRecord subscription;
      if (index == -1) {
         subscription = null;
      } else {
         // Reads the list again by index. The record found is non-null, since its fields were read
         // in the loop, so a match always returns true.
         Result<List<SubscriptionRecord>> current = this.bundleList.getValue();
         subscription = current.getData().get(index);
      }
      return subscription != null;
   }

   /**
    * True only when a service is selected and it reports a registered user; onServiceSelected
    * publishes the negation as isServiceUnavailable.
    */
   public final boolean hasActiveService() {
      Service service = this.service;
      return service != null && service.isRegisteredUser();
   }

   /**
    * Starts a billing-info load for the given service. It uses setValue, so it must run on the
    * main thread, and billingInfo must already hold a value, which the constructor's reset()
    * provides.
    */
   public final void loadBillingInfo(Service service) {
      MutableLiveData<Result<BillingInfoUiData>> liveData = this.billingInfo;
      Result<BillingInfoUiData> current = liveData.getValue();
      // Replaces the value with current.success(...), built from the value and sticky flag already
      // held, so data loaded earlier stays visible while the new request runs.
      liveData.setValue(current.success(current.valueOrNull(), current.getSticky()));
      // The object just set becomes the request token. Both ResultConsumers compare it with
      // billingInfo before publishing, so a later load or reset() makes this load's outcome be
      // dropped.
      Result<BillingInfoUiData> request = this.billingInfo.getValue();
      // The profile response is mapped by ResponseMapper and delivered on the main thread.
      io.reactivex.Single single = this.repository.getUserProfileSparseArray(service, true, true).map(ResponseMapper.INSTANCE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
      ResultConsumer onSuccess = new ResultConsumer(request, this, 0);
      ResultConsumer onError = new ResultConsumer(request, this, 1);
      io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
      single.subscribe(observer);
      // Kept in bundleDisposables so that reset() disposes an unfinished load.
      this.bundleDisposables.add(observer);
   }

   /**
    * Does nothing without a selected service. Otherwise it refreshes the controller and asks
    * serviceLoader to subscribe to the service. It reloads billing info only when
    * ScreenUtils.hasValue accepts the current result.
    */
   public final void refreshBillingInfo() {
      Service service = this.service;
      if (service == null) {
         return;
      }
      BundleCatalogController manager = this.subscriptionManager;
      if (manager != null) {
         manager.refresh();
      }

      this.serviceLoader.subscribeToService(service);
      Result<BillingInfoUiData> current = this.billingInfo.getValue();
      if (current != null && ScreenUtils.hasValue(current)) {
         this.loadBillingInfo(service);
      }
   }

   /**
    * Builds an ErrorEvent with a title, the message (or the server-error text when the message is
    * null), and retry and cancel labels from resources. onRetry and onCancel are passed through as
    * given, and registerBundle passes null for cancel.
    */
   public final void showErrorDialog(String message, Runnable onRetry, Runnable onCancel) {
      String title = this.resourcesManager.getString(R.string.error_dialog_title);
      String text = message == null ? this.resourcesManager.getString(R.string.error_contacting_server) : message;
      String retry = this.resourcesManager.getString(R.string.btn_retry);
      String cancel = this.resourcesManager.getString(R.string.btn_cancel);
      ErrorAction retryAction = new ErrorAction(retry, onRetry);
      ErrorAction cancelAction = new ErrorAction(cancel, onCancel);
      ErrorEvent event = new ErrorEvent(title, text, retryAction, cancelAction);
      // The observer clears the event once it has shown it, so it is shown only once, also when
      // it comes while the screen has no view
      this.dialog.setValue(event);
   }

   /**
    * Sets isLoading and asks SubscriptionManager to update the subscription for cid, passing
    * isTrial through. Both callbacks clear isLoading. On error, the dialog's retry action runs
    * this method again with the same arguments through RetryRunnable, while cancel has no action.
    */
   public final void registerBundle(String cid, Service service, boolean isTrial) {
      this.isLoading.postValue(Boolean.TRUE);
      SubscriptionManager.updateSubscription(cid, false, isTrial, false, service, new SubscriptionManager.UpdateCallback() {
         @Override
         public void onError(String error) {
            SubscriptionViewModel.this.isLoading.postValue(Boolean.FALSE);
            SubscriptionViewModel viewModel = SubscriptionViewModel.this;
            viewModel.showErrorDialog(error, new RetryRunnable(viewModel, cid, service, isTrial), null);
         }

         @Override
         public void onSuccess() {
            SubscriptionViewModel.this.isLoading.postValue(Boolean.FALSE);
         }
      });
   }

   /**
    * Makes service the current one and starts its per-service work. Subscriptions from an earlier
    * call stay in bundleDisposables until reset() or onCleared().
    */
   public final void onServiceSelected(Service service) {
      this.service = service;
      // Uses postValue, so observers see the new flag after this method returns.
      this.isServiceUnavailable.postValue(!this.hasActiveService());
      this.loadBillingInfo(service);
      BundleCatalogController manager = this.subscriptionManager;
      if (manager != null) {
         manager.refresh();
      }

      io.reactivex.subjects.BehaviorSubject regionalState;
      // When trials are off, a new BehaviorSubject that starts with Result.Loading of an empty
      // list is combined in place of the regional state. Because BehaviorSubject replays its
      // value, combineLatest then emits as soon as the service state emits.
      if (this.trialEnabled) {
         regionalState = this.subscriptionManager.regionalState;
      } else {
         regionalState = io.reactivex.subjects.BehaviorSubject.createDefault(new Result.Loading<>(kotlin.collections.EmptyList.INSTANCE, false));
      }

      // combineLatest pairs the latest service state with the latest regional state through
      // PairCombiner and hands each pair to MultiplexedCallback, which also holds the service.
      // Nothing is emitted until both sources have emitted.
      this.bundleDisposables.add(io.reactivex.Observable.combineLatest(this.serviceLoader.subscribeToService(service), regionalState, PairCombiner.INSTANCE)
            .subscribe(new MultiplexedCallback(this, service), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
   }

   /**
    * Value type that pairs the LocalizationInfo with the bundle products and their Bundle entries.
    * equals and hashCode compare both fields and accept nulls.
    */
   public static final class CompositeViewModelState {
      public final LocalizationInfo userSubscription;
      public final List<kotlin.Pair<UserBundleProduct, Bundle>> bundleSubscriptions;

      public CompositeViewModelState(LocalizationInfo userSubscription, List<kotlin.Pair<UserBundleProduct, Bundle>> bundleSubscriptions) {
         this.userSubscription = userSubscription;
         this.bundleSubscriptions = bundleSubscriptions;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         }
         if (!(other instanceof CompositeViewModelState)) {
            return false;
         }
         CompositeViewModelState state = (CompositeViewModelState)other;
         if (!Objects.equals(this.userSubscription, state.userSubscription)) {
            return false;
         }
         if (!Objects.equals(this.bundleSubscriptions, state.bundleSubscriptions)) {
            return false;
         }
         return true;
      }

      @Override
      public int hashCode() {
         LocalizationInfo userSubscription = this.userSubscription;
         // The hash is 31 times the first field's hash plus the second field's hash, with null
         // counted as 0; for example, hashes 2 and 5 give 67.
         int result = (userSubscription == null ? 0 : userSubscription.hashCode()) * 31;
         List<kotlin.Pair<UserBundleProduct, Bundle>> bundleSubscriptions = this.bundleSubscriptions;
         return result + (bundleSubscriptions != null ? bundleSubscriptions.hashCode() : 0);
      }

      @Override
      public String toString() {
         StringBuilder builder = new StringBuilder("CompositeViewModel(userSubscription=");
         builder.append(this.userSubscription).append(", bundleSubscriptions=");
         builder.append(this.bundleSubscriptions).append(')');
         return builder.toString();
      }
   }

   /** An error dialog with a retry and a cancel action; a null message shows the default text. */
   public final void showError(String message, Runnable onRetry, Runnable onCancel) {
      showErrorDialog(message, onRetry, onCancel);
   }
}
