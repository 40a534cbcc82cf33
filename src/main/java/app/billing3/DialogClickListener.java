/*
 * Routes the clicks of many different dialogs through one DialogInterface.OnClickListener. Each
 * constructor overload records a fixed type tag from 0 to 9 along with two captured objects.
 * onClick then switches on that tag, casts target and payload back to the types that overload
 * accepted, and runs the matching action. The actions cover bundle downloads and cancellation,
 * issue opening, device authorization, service selection, comment deletion and theme changes. Only
 * the tag 3, tag 6 and theme branches use the clicked position, where it indexes a list or array,
 * so those dialogs need items that line up with that list.
 */
package app.billing3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;

import app.account.AccountCallback;
import account.CallbackDispatcher;
import account.AccountDetailsController;
import api.CancelBundleTask;
import app.auth3.DeferredActionTask;
import app.auth3.DeviceAuthorizationController;
import app.ixnotor.IxnotorFragment;
import bundles.UserBundleProduct;
import app.callback.ThreadConsumer;
import app.callback.ThreadVoteConsumer;
import app.callbacks.MultiplexedCallback;
import app.collections.CommentThreadAdapter;
import app.common.Holder;
import app.common.IssueOrderHelper;
import app.common.Result;
import app.common.RetryDialog;
import app.common.NetworkUtils;
import app.content.ArticleCommentsRepository;
import app.di.AppComponent4;
import app.fallback.ErrorFallback;
import model.SubscriptionRecord;
import app.mapping.SubscriptionViewModel;
import app.navigation.BaseNavigator;
import app.progress.ProgressTransformer;
import app.settings.GeneralSettingsFragment;
import app.settings2.AppSettings;
import app.social.Comment;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.CommentService;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {

  /**
   * Branch selector for onClick, fixed by whichever constructor ran; tag 9 has no case of its own
   * and reaches the default theme branch.
   */
  public final int type;

  /**
   * The object the action works on, such as a controller, helper, holder, callback, router, view
   * or activity; its runtime type must match the cast in the branch for type, or onClick throws
   * ClassCastException.
   */
  public final Object target;

  /**
   * Data for the action, such as a product, response, bundle, record, list, comment target or
   * preference; it is cast in onClick alongside target.
   */
  public final Object payload;

  /**
   * Tag 0: download the chosen bundle product through the controller's view model.
   */
  public DialogClickListener(SubscriptionController controller, UserBundleProduct product) {
    type = 0;
    target = controller;
    payload = product;
  }

  /**
   * Tag 1: cancel the user's bundle product through the account details controller.
   */
  public DialogClickListener(AccountDetailsController controller, UserBundleProduct product) {
    type = 1;
    target = controller;
    payload = product;
  }

  /**
   * Tag 2: open the issue described by the response.
   */
  public DialogClickListener(IssueOrderHelper helper, GetIssuesResponse response) {
    type = 2;
    target = helper;
    payload = response;
  }

  /**
   * Tag 3: the holder is a one-shot flag shared with whoever built the dialog; its value must
   * start as Boolean false for the first click to act.
   */
  public DialogClickListener(Holder holder, DeviceAuthorizationController.AuthListener callbackDispatcher) {
    type = 3;
    target = holder;
    payload = callbackDispatcher;
  }

  /**
   * Tag 4: open an article or URL with the given bundle, dismissing the dialog only after the open
   * call returns.
   */
  public DialogClickListener(DeviceAuthorizationController controller, Bundle parameters) {
    type = 4;
    target = controller;
    payload = parameters;
  }

  /**
   * Tag 5: start a retry flow for the record, leaving the clicked dialog open.
   */
  public DialogClickListener(IxnotorFragment fragment, SubscriptionRecord item) {
    type = 5;
    target = fragment;
    payload = item;
  }

  /**
   * Tag 6: hand the service chosen by position to the callback.
   */
  public DialogClickListener(kotlin.jvm.functions.Function1 callback, List allServices) {
    type = 6;
    target = callback;
    payload = allServices;
  }

  /**
   * Tag 7: show billing info for the service on the router.
   */
  public DialogClickListener(Router router, Service service) {
    type = 7;
    target = router;
    payload = service;
  }

  /**
   * Tag 8: delete the comment referenced by the comment target.
   */
  public DialogClickListener(BaseCommentsThreadView view, CommentThreadAdapter.CommentTarget commentTarget) {
    type = 8;
    target = view;
    payload = commentTarget;
  }

  /**
   * Tag 9: switch the app theme and update the preference summary.
   */
  public DialogClickListener(Activity activity, Preference preference) {
    type = 9;
    target = activity;
    payload = preference;
  }

  @Override
  public void onClick(DialogInterface dialog, int position) {
    switch (type) {
      case 0:
        SubscriptionController controller = (SubscriptionController) target;
        UserBundleProduct product = (UserBundleProduct) payload;

        // The Intrinsics.checkNotNullParameter calls check that the captured values are non-null before use.
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(product, "$product");

        // Dismissal happens before the view-model check, so the dialog closes even when the click
        // then throws.
        dialog.dismiss();
        SubscriptionViewModel subscriptionViewModel = controller.viewModel;
        // A missing view model is reported by Intrinsics.throwUninitializedPropertyAccessException and then aborts the click with the throw.
        if (subscriptionViewModel == null) {
          Intrinsics.throwUninitializedPropertyAccessException("viewModel");
          throw null;
        }
        // The download needs the current composite state; if no result has been posted yet, or the
        // result carries no value, the click only closes the dialog.
        Result<SubscriptionViewModel.CompositeViewModelState> latest = subscriptionViewModel.subscriptionState.getValue();
        if (latest != null) {
          SubscriptionViewModel.CompositeViewModelState state = latest.getValue();
          if (state != null) {
            subscriptionViewModel.downloadBundle(product, state);
          }
        }
        break;
      case 1:
        AccountDetailsController controller1 = (AccountDetailsController) target;
        UserBundleProduct product1 = (UserBundleProduct) payload;

        // Cancellation uses the product's userProductId and the controller's service; success goes
        // to AccountCallback and errors to CallbackDispatcher, with a ProgressTransformer built on
        // the controller's activity composed in between.
        dialog.dismiss();
        io.reactivex.disposables.CompositeDisposable compositeDisposable = controller1.disposables;
        Service service = controller1.service;
        // Runs the cancel task via t(io.reactivex.schedulers.Schedulers.io()) and delivers results via m(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()); adding it
        // to the controller's disposables ties the request to the controller's lifetime.
        compositeDisposable.add(
            new io.reactivex.internal.operators.completable.CompletableFromAction(new CancelBundleTask(product1.userProductId, service))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new ProgressTransformer<>(controller1.getActivity()))
                .subscribe(new AccountCallback(controller1, product1), new CallbackDispatcher(
                    controller1, 8)));
        break;
      case 2:
        IssueOrderHelper helper = (IssueOrderHelper) target;
        GetIssuesResponse parameter = (GetIssuesResponse) payload;

        dialog.dismiss();
        // Boolean.FALSE is passed as the helper's second argument; the dialog is already dismissed
        // when the issue opens.
        helper.openIssueActivity(parameter, Boolean.FALSE);
        break;
      case 3:
        Holder isDismissed = (Holder) target;
        DeviceAuthorizationController.AuthListener authListener = (DeviceAuthorizationController.AuthListener) payload;

        // The holder makes the choice one-shot: the first click flips it to true and proceeds,
        // while later clicks see true and do nothing, so authorization cannot start twice from the
        // same dialog.
        if (!(Boolean) isDismissed.value) {
          isDismissed.value = true;
          dialog.dismiss();

          // The listener is unpacked as an app.auth3.CallbackDispatcher that carries a controller
          // and four arguments; any other AuthListener implementation throws ClassCastException
          // here.
          app.auth3.CallbackDispatcher dispatcher = (app.auth3.CallbackDispatcher) authListener;
          DeviceAuthorizationController receiver = (DeviceAuthorizationController) dispatcher.target;
          String firstArg = (String) dispatcher.firstArg;
          String secondArg = (String) dispatcher.secondArg;
          String thirdArg = (String) dispatcher.thirdArg;
          List fourthArg = (List) dispatcher.fourthArg;
          // The clicked position picks one string from the fourth argument's list; for example,
          // position 1 passes that list's second entry as the last argument of authorizeWithUser,
          // so the list needs an entry for every position the dialog can report.
          receiver.authorizeWithUser(firstArg, secondArg, thirdArg, (String) fourthArg.get(position));
        }
        break;
      case 4:
        DeviceAuthorizationController controller2 = (DeviceAuthorizationController) target;
        Bundle parameters = (Bundle) payload;

        // The navigation key is derived from the controller's requestId through
        // BaseNavigator.controllerKey.
        controller2.deviceManager.openArticleOrUrl(BaseNavigator.controllerKey(controller2.requestId),
            parameters);
        dialog.dismiss();
        break;
      case 5:
        IxnotorFragment fragment = (IxnotorFragment) target;
        SubscriptionRecord feedItem = (SubscriptionRecord) payload;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(feedItem, "$item");

        // A new RetryDialog on the fragment's activity gets a MultiplexedCallback for the record,
        // and onRetry is called immediately.
        RetryDialog dialog2 = new RetryDialog(fragment.getActivity());
        dialog2.listener = new MultiplexedCallback(fragment, feedItem);
        dialog2.onRetry();
        break;
      case 6:
        kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) target;
        List allServices1 = (List) payload;
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(allServices1, "$allServices");
        dialog.dismiss();
        // The position indexes the service list; for example, clicking the third row passes
        // allServices.get(2) to the callback.
        callback.invoke(allServices1.get(position));
        break;
      case 7:
        Router router = (Router) target;
        Service service2 = (Service) payload;
        Intrinsics.checkNotNullParameter(service2, "$service");

        dialog.dismiss();
        // Billing info is pushed through the page cache from the app component, with null UI data
        // and -1 as the last argument.
        AppComponent4.getInstance().getPageCache().pushBillingInfo(router, null, service2, -1);
        break;
      case 8:
        BaseCommentsThreadView commentsThreadView = (BaseCommentsThreadView) target;
        CommentThreadAdapter.CommentTarget commentTarget = (CommentThreadAdapter.CommentTarget) payload;
        dialog.dismiss();
        commentsThreadView.showProgress();
        io.reactivex.disposables.CompositeDisposable disposables = commentsThreadView.disposables;
        ArticleCommentsRepository repository = commentsThreadView.repository;
        Service service3 = commentsThreadView.service;
        String issueId = commentsThreadView.commentsThread.issueId;
        String articleId = commentsThreadView.commentsThread.articleId;
        Comment comment = commentTarget.comment;
        Objects.requireNonNull(repository);
        io.reactivex.Single request;
        // When online, the comment's postId is deleted through CommentService. When offline, a
        // DeferredActionTask for the same comment, issue and article is wrapped as a Completable
        // and converted to a Single whose success value comes from ErrorFallback.INSTANCE. Both
        // paths feed the same Single-based observer.
        if (NetworkUtils.isConnected()) {
          request = CommentService.deleteComment(service3, issueId, articleId, comment.postId);
        } else {
          request = new io.reactivex.internal.operators.completable.CompletableToSingle<>(new io.reactivex.internal.operators.completable.CompletableFromAction(new DeferredActionTask(comment, service3, issueId, articleId)),
              ErrorFallback.INSTANCE, null);
        }
        // Results arrive on the Android main thread, where success goes to ThreadVoteConsumer and
        // errors go to ThreadConsumer.
        io.reactivex.Single observed = request.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new ThreadVoteConsumer(commentsThreadView, commentTarget, 1),
            new ThreadConsumer(commentsThreadView, 6));
        observed.subscribe(observer);
        // Adding the observer to the view's disposables lets a pending delete be disposed along
        // with the view's other subscriptions.
        disposables.add(observer);
        break;
      default:
        Activity activity = (Activity) target;
        Preference preference = (Preference) payload;
        String str = GeneralSettingsFragment.TAG;
        dialog.dismiss();
        AppSettings appSettings = AppComponent4.getInstance().getRemoteConfig();
        // The theme index is the clicked position. Picking the current theme skips saving and
        // recreation; for example, choosing theme 1 again only refreshes the summary.
        if (appSettings.theme != position) {
          appSettings.theme = position;
          SharedPreferences prefs = appSettings.mainPrefs;
          // The value is stored under the "theme" key with apply(), which writes asynchronously,
          // before recreate() rebuilds the activity.
          prefs.edit().putInt("theme", position).apply();
          activity.recreate();
        }
        // The summary is looked up again from the remote config's label array at the same index,
        // so position must be a valid index into getThemeLabels().
        preference.setSummary("" +
            AppComponent4.getInstance().getRemoteConfig().getThemeLabels()[position]);
        break;
    }
  }
}
