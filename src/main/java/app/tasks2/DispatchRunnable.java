/*
 * Bundles many small deferred UI and state actions into one Runnable type. Each constructor takes
 * one target type and fixes a matching action code. run() switches on that code, casts target back
 * to the same type and performs one step, such as reloading an issue, clearing billing fields,
 * showing or hiding progress, resetting an adapter state or starting a fade. Both fields are final
 * and only the constructors set them, so the code and the target type always agree. Each run()
 * call repeats the same action on the same target.
 */
package app.tasks2;

import kotlin.jvm.internal.Intrinsics;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;


import account.AccountsController;
import account.PreviewFragment;

import app.di.AppComponent4;

import app.auth.BaseAuthProvider;

import app.authorization.AuthorizationController;


import app.rss.CollectionController;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;

import app.registration.AlertDialogFragment;

import app.collections.ui2.CollectionEditDialog;

import app.collections.BaseFlowAdapter;

import app.search.PublicationsHubViewModel;
import app.search.SearchResultsViewModel;

import java.util.List;
import java.util.Objects;

import app.player.MediaBrowserController;

import app.common.IssueOrderHelper;
import app.common.Result;


import app.publications4.SearchResultsController;

import app.subscription.SubscriptionManager;


import app.controller.FragmentHelper;

public final class DispatchRunnable implements Runnable {
    // selects which action run() performs on the target
    public final int action;
    /**
     * The object the action works on. Its runtime type is whatever the constructor for the current
     * action accepted, and run() casts it to that type without checking.
     */
    public final Object target;

    @Override
    public final void run() {
        // Codes 10 to 28 have their own cases; code 29, set only by the CollectionEditDialog
        // constructor, is handled by default.
        switch (this.action) {
            case 10: {
                // Takes the enclosing NewspaperView from the listener and has that view's
                // controller load the view's current issue.
                final NewspaperView newspaperView = ((NewspaperView.ReadingListener)this.target).outer;
                newspaperView.controller.load(newspaperView.issue);
                return;
            }
            case 11: {
                final AuthorizationController authorizationController = (AuthorizationController)this.target;
                // Kotlin null check: a null target fails here, before any field is read.
                Intrinsics.checkNotNullParameter(authorizationController, "this$0");
                final Activity activity = authorizationController.getActivity();
                // The layout is applied only while the controller's activity exists and is not
                // finishing. After that, the root view, if set, is asked to lay out again.
                if (activity != null && !activity.isFinishing()) {
                    FragmentHelper.applyLayout(authorizationController);
                    final ViewGroup rootView = authorizationController.rootView;
                    if (rootView != null) {
                        rootView.requestLayout();
                    }
                }
                return;
            }
            case 12: {
                final BillingInfoView billingInfoView = (BillingInfoView)this.target;
                // Each field is emptied only if its text contains '*'. For example, text with any
                // asterisk becomes empty, while digits without one are kept. The two fields are
                // checked independently.
                if (billingInfoView.cardNumberField.getText().toString().contains("*")) {
                    billingInfoView.cardNumberField.setText("");
                }
                if (billingInfoView.securityCodeField.getText().toString().contains("*")) {
                    billingInfoView.securityCodeField.setText("");
                }
                return;
            }
            case 13: {
                final AlertDialogFragment alertDialogFragment = (AlertDialogFragment)this.target;
                // Shows an alert with an empty title and a message read from a string resource
                // formatted with one host argument; null is passed as the third argument.
                alertDialogFragment.showAlertDialog("", alertDialogFragment.getActivity().getString(R.string.authorization_text, "portal.example"), null);
                return;
            }
            case 14: {
                final AccountsController accountsController = (AccountsController)this.target;
                Intrinsics.checkNotNullParameter(accountsController, "this$0");
                // Requires the app component instance to exist; if it is null,
                // NullPointerException is thrown before the progress state is touched.
                Objects.requireNonNull(AppComponent4.getInstance());
                // Hides the menu's progress indicator only while the controller is not finishing
                // and a menu controller is set.
                if (!accountsController.isFinishing()) {
                    final PreviewFragment menuController = accountsController.menuController;
                    if (menuController != null) {
                        menuController.showProgress(false);
                    }
                }
                return;
            }
            case 15:
                ((BaseAuthProvider)this.target).signupAllowed = true;
                return;
            case 16: {
                final IssueOrderHelper issueOrderHelper = (IssueOrderHelper)this.target;
                Objects.requireNonNull(issueOrderHelper);
                // Dismisses the progress dialog only if its activity is alive and the dialog is
                // showing. Any Throwable raised along the way is swallowed, so run() returns
                // normally.
                try {
                    final Activity activity = issueOrderHelper.activity;
                    if (activity != null && !activity.isFinishing()) {
                        final ProgressDialog progressDialog = issueOrderHelper.progressDialog;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            issueOrderHelper.progressDialog.dismiss();
                        }
                    }
                }
                catch (final Throwable t) {}
                return;
            }
            case 17: {
                final List list = (List)this.target;
                // Publishes a Loading result that wraps this list reference, with its flag set to
                // false, on the shared static subscriptions subject, so observers of that subject
                // receive it.
                SubscriptionManager.subscriptionsSubject.onNext(new Result.Loading<>(list, false));
                return;
            }
            case 18: {
                final CollectionController collectionController = (CollectionController)this.target;
                Intrinsics.checkNotNullParameter(collectionController, "this$0");
                final BaseFlowAdapter adapter = collectionController.adapter;
                if (adapter != null) {
                    // Sets the collection adapter to state 1 when an adapter is attached; with no
                    // adapter, nothing happens.
                    adapter.setState(1);
                }
                return;
            }
            case 19: {
                final PageSliderView pageSliderView = ((PageSliderView.SectionCallback)this.target).slider;
                final int defaultIndex = PageSliderView.DEFAULT_INDEX;
                // Refreshes the section holders of the PageSliderView taken from the callback.
                pageSliderView.refreshSectionHolders();
                return;
            }
            case 20: {
                final OnlineStoriesView onlineStoriesView = (OnlineStoriesView)this.target;
                final int noIndex = OnlineStoriesView.NO_INDEX;
                Intrinsics.checkNotNullParameter(onlineStoriesView, "this$0");
                final BaseFlowAdapter storiesAdapter = onlineStoriesView.storiesAdapter;
                if (storiesAdapter != null) {
                    // Sets the stories adapter to state 0 if one is attached.
                    storiesAdapter.setState(0);
                }
                return;
            }
            case 21: {
                final SearchResultsArticlesView searchResultsArticlesView = (SearchResultsArticlesView)this.target;
                final int defaultValue = SearchResultsArticlesView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(searchResultsArticlesView, "this$0");
                final SearchResultsArticlesAdapter adapter = searchResultsArticlesView.adapter;
                if (adapter != null) {
                    // Passes the adapter's own current state back to setState, so the state value
                    // itself stays the same.
                    adapter.setState(adapter.currentState);
                }
                return;
            }
            case 22: {
                final SearchResultsController searchResultsController = (SearchResultsController)this.target;
                Intrinsics.checkNotNullParameter(searchResultsController, "this$0");
                final SearchResultsViewModel viewModel = searchResultsController.viewModel;
                // An unset viewModel raises Kotlin's uninitialized-property exception instead of
                // refreshing; the throw after it is never reached.
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.refresh();
                return;
            }
            case 23: {
                final PublicationsHubViewModel publicationsHubViewModel = (PublicationsHubViewModel)this.target;
                Intrinsics.checkNotNullParameter(publicationsHubViewModel, "this$0");
                publicationsHubViewModel.rebuildHub();
                return;
            }
            case 24: {
                final HomeFeedRadioPagePreview homeFeedRadioPagePreview = (HomeFeedRadioPagePreview)this.target;
                final int initialPage = HomeFeedRadioPagePreview.INITIAL_PAGE;
                Intrinsics.checkNotNullParameter(homeFeedRadioPagePreview, "this$0");
                homeFeedRadioPagePreview.updateFog();
                return;
            }
            case 25: {
                final MediaBrowserController.ControllerCallback controllerCallback = (MediaBrowserController.ControllerCallback)this.target;
                Intrinsics.checkNotNullParameter(controllerCallback, "this$0");
                controllerCallback.updatePosition();
                return;
            }
            case 26: {
                final View view = (View)this.target;
                Intrinsics.checkNotNullParameter(view, "$view");
                // Fades the view from fully opaque to fully transparent over 1000 ms. The linear
                // interpolator makes alpha fall evenly, for example to about 0.5 at 500 ms. The
                // view only becomes transparent; its visibility is not changed here.
                final ObjectAnimator setDuration = ObjectAnimator.ofFloat(view, "alpha", new float[] { 1.0f, 0.0f }).setDuration(1000L);
                Intrinsics.checkNotNullExpressionValue(setDuration, "ofFloat(view, \"alpha\", 1f, 0f).setDuration(1000)");
                setDuration.setInterpolator(new LinearInterpolator());
                setDuration.start();
                return;
            }
            case 27: {
                final ArticleDetailsView articleDetailsView = (ArticleDetailsView)this.target;
                final ColorDrawable tintDrawable = ArticleDetailsView.tintDrawable;
                // Redraws the header image at the maximum image width the view reports.
                articleDetailsView.renderHeaderImage(articleDetailsView.getImageMaxWidth());
                return;
            }
            // Only makes the progress indicator visible; this case never hides it again.
            case 28:
                ((AddOpinionView)this.target).progress.setVisibility(View.VISIBLE);
                return;
            // Reached for code 29, and for any other unmatched code, by casting target to
            // CollectionEditDialog and refreshing it.
            default:
                ((CollectionEditDialog)this.target).refresh();
                return;
        }
    }

    /**
     * Each constructor pairs its parameter type with the one action code whose case casts target
     * back to that type.
     */
    public DispatchRunnable(final BaseAuthProvider authProvider) {
        this.action = 15;
        this.target = authProvider;
    }

    public DispatchRunnable(final View view) {
        this.action = 26;
        this.target = view;
    }

    public DispatchRunnable(final NewspaperView.ReadingListener readingListener) {
        this.action = 10;
        this.target = readingListener;
    }

    public DispatchRunnable(final BillingInfoView billingInfoView) {
        this.action = 12;
        this.target = billingInfoView;
    }

    public DispatchRunnable(final PageSliderView.SectionCallback sectionCallback) {
        this.action = 19;
        this.target = sectionCallback;
    }

    public DispatchRunnable(final OnlineStoriesView onlineStoriesView) {
        this.action = 20;
        this.target = onlineStoriesView;
    }

    public DispatchRunnable(final SearchResultsArticlesView searchResultsArticlesView) {
        this.action = 21;
        this.target = searchResultsArticlesView;
    }

    public DispatchRunnable(final HomeFeedRadioPagePreview homeFeedRadioPagePreview) {
        this.action = 24;
        this.target = homeFeedRadioPagePreview;
    }

    public DispatchRunnable(final ArticleDetailsView articleDetailsView) {
        this.action = 27;
        this.target = articleDetailsView;
    }

    public DispatchRunnable(final AddOpinionView addOpinionView) {
        this.action = 28;
        this.target = addOpinionView;
    }

    /**
     * The list reference is stored as is and handed to the Loading result when action 17 runs.
     */
    public DispatchRunnable(final List list) {
        this.action = 17;
        this.target = list;
    }

    public DispatchRunnable(final IssueOrderHelper issueOrderHelper) {
        this.action = 16;
        this.target = issueOrderHelper;
    }

    public DispatchRunnable(final MediaBrowserController.ControllerCallback controllerCallback) {
        this.action = 25;
        this.target = controllerCallback;
    }

    public DispatchRunnable(final AuthorizationController authorizationController) {
        this.action = 11;
        this.target = authorizationController;
    }

    public DispatchRunnable(final AlertDialogFragment alertDialogFragment) {
        this.action = 13;
        this.target = alertDialogFragment;
    }

    public DispatchRunnable(final SearchResultsController searchResultsController) {
        this.action = 22;
        this.target = searchResultsController;
    }

    public DispatchRunnable(final CollectionController collectionController) {
        this.action = 18;
        this.target = collectionController;
    }

    public DispatchRunnable(final PublicationsHubViewModel publicationsHubViewModel) {
        this.action = 23;
        this.target = publicationsHubViewModel;
    }

    /**
     * Code 29 has no case label of its own, so run() reaches it through default.
     */
    public DispatchRunnable(final CollectionEditDialog collectionEditDialog) {
        this.action = 29;
        this.target = collectionEditDialog;
    }

    public DispatchRunnable(final AccountsController accountsController) {
        this.action = 14;
        this.target = accountsController;
    }
}
