/*
 * Routes a view's click to one of thirty actions, chosen by an integer kind fixed when the
 * listener is built. Each constructor takes one screen, view, adapter or popup type, stores it as
 * the target, and sets the matching kind. Later, onClick switches on that kind, casts the target
 * back to the type that constructor took, and runs that case's action. Most actions close or
 * finish something, go back through a router, call an optional listener, or refresh a search
 * model. Nothing changes after construction, so one instance always runs the same action on every
 * click.
 */
package app.ui.events;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.analytics.HomeView;
import app.bundle.pricing.BundleButtonBinder;
import app.publications.ui2.PublicationsItem;
import app.common.UpdatePrompt;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.authorization.EmailConsentController;
import app.billing3.CustomerServiceController;
import app.controller.BaseController;
import app.home.BasePublicationsController;
import app.more.MyLibraryFragment;
import app.more.OemOrderViewController;
import app.navigation.BaseNavigator;
import app.publications2.BooksPromo;
import app.search.SearchResultsViewModel;
import app.settings.DialogActionListener;
import app.translation.TranslationPopupWindow;
import app.trial.TrialBannerFragment;
import app.gift.campaign.GiftedIssueCampaignFragment;
import account.AccountsController;
import account.PreviewFragment;
import mirovik.ButtonProvider;

import com.appboy.ui.inappmessage.views.AppboyInAppMessageFullView;
import com.appboy.ui.inappmessage.views.AppboyInAppMessageModalView;
import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.adapter.SearchSuggestionsAdapter;
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;

import java.util.Objects;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ClickRouter implements View.OnClickListener {
    /**
     * Selects the switch case in onClick. The constructors assign each value from 0 to 29 to
     * exactly one parameter type, so a kind is never set without its matching target type.
     */
    public final int kind;
    /**
     * The object the action works on. It is typed Object so one field can hold every supported
     * type, and onClick casts it according to kind. A mismatched pair would throw
     * ClassCastException, but only the constructors set both fields.
     */
    public final Object target;

    /**
     * Runs the action tied to kind. The clicked view is used by cases 0 and 1, which pass it on,
     * and by cases 15 and 16, which forward it to a listener. Every other case ignores it.
     */
    @Override
    public final void onClick(View view) {
        // Only case 8 uses this flag. It stays false unless the current history entry exists and
        // reports offline.
        boolean z = false;
        switch (this.kind) {
            case 0:
                // Passes the target and the clicked view to a static method on the target's own
                // class, which does all the work.
                AppboyInAppMessageFullView.b((AppboyInAppMessageFullView) this.target, view);
                return;
            case 1:
                AppboyInAppMessageModalView.b((AppboyInAppMessageModalView) this.target, view);
                return;
            case 2:
                ((NewspaperView) this.target).smartFlow.open();
                return;
            case 3:
                EmailConsentController emailConsentController = (EmailConsentController) this.target;
                // Fails fast with a named error if the captured outer instance is null. The same
                // check guards every case that calls Intrinsics.checkNotNullParameter.
                Intrinsics.checkNotNullParameter(emailConsentController, "this$0");
                emailConsentController.finish();
                // The listener is optional. The controller is finished first, and onDone is called
                // only when a listener is set. A missing listener means the screen simply closes.
                EmailConsentController.Listener listener = emailConsentController.listener;
                if (listener != null) {
                    listener.onDone();
                    return;
                }
                return;
            case 4:
                CustomerServiceController customerServiceController = (CustomerServiceController) this.target;
                Intrinsics.checkNotNullParameter(customerServiceController, "this$0");
                // getActivity can be null if the controller is not attached. In that case the
                // click is ignored instead of sending a back press.
                Activity activity = customerServiceController.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            case 5:
                ((BaseController) this.target).finish();
                return;
            case 6:
                ((BaseUserInfoView) this.target).listener.close();
                return;
            case 7:
                ((ChangePasswordView) this.target).listener.close();
                return;
            case 8:
                PreviewFragment previewFragment = (PreviewFragment) this.target;
                Objects.requireNonNull(previewFragment);
                Bundle bundle = new Bundle();
                // The history manager is asked twice. The first call guards against a null current
                // entry, and the second reads its offline flag.
                if (AppComponent4.getInstance().getHistoryManager().getCurrent() != null && AppComponent4.getInstance().getHistoryManager().getCurrent().getOffline()) {
                    z = true;
                }
                bundle.putBoolean("is_skipping_to_email_login", z);
                bundle.putBoolean("toLocalStore", true);
                // Opens a page through the preview's dialog router with both flags, for example
                // is_skipping_to_email_login=true and toLocalStore=true when the current entry is
                // offline. The -1 is passed through unchanged.
                AppComponent4.getInstance().getPageCache().open(previewFragment.getDialogRouter(), bundle, -1);
                return;
            case 9:
                AccountsController accountsController = (AccountsController) this.target;
                Intrinsics.checkNotNullParameter(accountsController, "this$0");
                Router menuRouter = accountsController.menuRouter;
                // menuRouter must be assigned before the first click. Otherwise the else branch
                // throws an uninitialized-property error naming menuRouter, and the trailing throw
                // null is never reached.
                if (menuRouter != null) {
                    menuRouter.handleBack();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("menuRouter");
                    throw null;
                }
            case 10:
                TrialBannerFragment trialBannerFragment = (TrialBannerFragment) this.target;
                // The screen is tracked before finish, so the analytics event is recorded even
                // though the fragment is closing.
                trialBannerFragment.trackScreen("/premiumtrial/premiumvaluedetails/nothanks");
                trialBannerFragment.finish();
                return;
            case 11:
                ((GiftedIssueCampaignFragment) this.target).loadCampaign();
                return;
            case 12:
                UpdatePrompt updatePrompt = (UpdatePrompt) this.target;
                Intrinsics.checkNotNullParameter(updatePrompt, "this$0");
                updatePrompt.updateManager.completeUpdate();
                return;
            case 13:
                HotSpotFloatingButton hotSpotFloatingButton = (HotSpotFloatingButton) this.target;
                Objects.requireNonNull(hotSpotFloatingButton);
                Logger.log("HotSpotFloatingButton", "show popup");
                // Walks from the button's context to its hosting activity. Only an activity that
                // implements ButtonProvider is queried. Any other host, or none, makes the click a
                // no-op apart from the log line.
                Activity hostActivity = BaseNavigator.findActivity(hotSpotFloatingButton.getContext());
                if (hostActivity instanceof ButtonProvider) {
                    ((ButtonProvider) hostActivity).getState();
                    return;
                }
                return;
            case 14:
                TranslationPopupWindow translationPopup = (TranslationPopupWindow) this.target;
                Intrinsics.checkNotNullParameter(translationPopup, "this$0");
                // The context comes from the popup's content view and is read before dismiss. The
                // alert uses the info dialog theme with the disclaimer title and text from
                // resources, and it is shown before the popup closes.
                Context context = translationPopup.getContentView().getContext();
                AppComponent4.getInstance().getTimeProvider().createAlert(context, R.style.Theme_Reader_Info_Dialog_Alert, context.getString(R.string.translation_disclaimer_title), context.getString(R.string.translation_disclaimer)).show();
                translationPopup.dismiss();
                return;
            case 15:
                PublicationsItem publicationsItem = (PublicationsItem) this.target;
                Intrinsics.checkNotNullParameter(publicationsItem, "this$0");
                PublicationsItem.ViewClickListener clickListener = publicationsItem.clickListener;
                if (clickListener != null) {
                    // The clicked view is checked for null only when a listener exists, and it is
                    // then handed on unchanged. With no listener the click does nothing.
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    clickListener.onClick(view);
                    return;
                }
                return;
            case 16:
                PublicationsHomeView publicationsHomeView = (PublicationsHomeView) this.target;
                Intrinsics.checkNotNullParameter(publicationsHomeView, "this$0");
                // A plain click here is reported to the listener's onItemLongClick. Nothing
                // happens when getListener returns null.
                PublicationsHomeView.ItemListener listener2 = publicationsHomeView.getListener();
                if (listener2 != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener2.onItemLongClick(view);
                    return;
                }
                return;
            case 17:
                // Finishes this activity, starts a fresh Main in a new task (flag
                // FLAG_ACTIVITY_NEW_TASK), and then kills the process. The intent has to be
                // started before the exit, or nothing comes back up.
                Main main = (Main) this.target;
                Intrinsics.checkNotNullParameter(main, "this$0");
                main.finish();
                Intent intent = new Intent(main, Main.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                main.startActivity(intent);
                System.exit(0);
                // System.exit does not return normally. This throw keeps the case from falling
                // through into case 18 under Java's flow rules, and it would surface only if exit
                // did return.
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            case 18:
                BasePublicationsController basePublicationsController = (BasePublicationsController) this.target;
                Intrinsics.checkNotNullParameter(basePublicationsController, "this$0");
                // Passing false is the only argument used by this listener. Its meaning lies with
                // openPublicationEditor.
                basePublicationsController.openPublicationEditor(false);
                return;
            case 19:
                BundleButtonBinder bundleButtonBinder = (BundleButtonBinder) this.target;
                Intrinsics.checkNotNullParameter(bundleButtonBinder, "this$0");
                BundleButtonBinder.BundleActionListener bundleActionListener = bundleButtonBinder.listener;
                if (bundleActionListener != null) {
                    // onRefresh is called only when a listener is attached. Otherwise the click is
                    // dropped.
                    bundleActionListener.onRefresh();
                    return;
                }
                return;
            case 20:
                // Unlike the other cases, the target here is a plain View, checked under the name
                // $view. Its context is the only thing the dialog needs.
                View view2 = (View) this.target;
                Intrinsics.checkNotNullParameter(view2, "$view");
                Context context2 = view2.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "view.context");
                AlertDialog.Builder builder = new AlertDialog.Builder(context2, R.style.Theme_Reader_Info_Dialog_Alert);
                builder.setTitle(R.string.more_send_us_feedback);
                builder.setMessage(R.string.more_send_us_feedback_logs);
                // Both buttons get a DialogActionListener built on the same context, told apart
                // only by the integer 0 for yes and 1 for no. The dialog's title and message come
                // from string resources.
                builder.setPositiveButton(R.string.btn_yes, new DialogActionListener(context2, 0));
                builder.setNegativeButton(R.string.btn_no, new DialogActionListener(context2, 1));
                builder.show();
                return;
            case 21:
                MyLibraryFragment myLibraryFragment = (MyLibraryFragment) this.target;
                Intrinsics.checkNotNullParameter(myLibraryFragment, "this$0");
                // This pops the current controller off the fragment's router directly, while case
                // 22 asks its router to handle back. The two can behave differently when there is
                // nothing left to pop.
                myLibraryFragment.getRouter().popCurrentController();
                return;
            case 22:
                OemOrderViewController oemOrderViewController = (OemOrderViewController) this.target;
                Intrinsics.checkNotNullParameter(oemOrderViewController, "this$0");
                oemOrderViewController.getRouter().handleBack();
                return;
            case 23:
                BooksPromo booksPromo = (BooksPromo) this.target;
                Intrinsics.checkNotNullParameter(booksPromo, "this$0");
                // The analytics action, Books promo, Proceed, on the Publications tab, is tracked
                // before the listener check. A click with no listener is therefore still recorded.
                HomeView homeView = booksPromo.homeView;
                HomeView.PromoScreen promoScreen = HomeView.PromoScreen.Books;
                HomeView.PromptAction promptAction = HomeView.PromptAction.Proceed;
                HomeView.TabType tabType = HomeView.TabType.Publications;
                homeView.trackAction(promoScreen, promptAction, tabType);
                BooksPromo.Listener promoListener = booksPromo.listener;
                if (promoListener != null) {
                    promoListener.onProceed();
                    return;
                }
                return;
            case 24:
                SearchResultsArticlesAdapter searchResultsArticlesAdapter = (SearchResultsArticlesAdapter) this.target;
                Intrinsics.checkNotNullParameter(searchResultsArticlesAdapter, "this$0");
                // The view model is read through a reference that can return null. When it does,
                // the click is ignored rather than refreshing. The default case follows the same
                // pattern for the articles view.
                SearchResultsViewModel searchViewModel2 = searchResultsArticlesAdapter.viewModelRef.get();
                if (searchViewModel2 != null) {
                    searchViewModel2.refresh();
                    return;
                }
                return;
            case 25:
                SearchSuggestionsAdapter searchSuggestionsAdapter = (SearchSuggestionsAdapter) this.target;
                Intrinsics.checkNotNullParameter(searchSuggestionsAdapter, "this$0");
                SearchSuggestionsAdapter.SuggestionListener suggestionListener = searchSuggestionsAdapter.listener;
                if (suggestionListener != null) {
                    // Only an attached listener is told to clear history. The adapter itself does
                    // not change here.
                    suggestionListener.onClearHistory();
                    return;
                }
                return;
            case 26:
                FeaturedPublicationsHeaderView featuredPublicationsHeaderView = (FeaturedPublicationsHeaderView) this.target;
                Intrinsics.checkNotNullParameter(featuredPublicationsHeaderView, "this$0");
                FeaturedPublicationsHeaderView.HeaderListener listener3 = featuredPublicationsHeaderView.getListener();
                if (listener3 != null) {
                    listener3.onHeaderClicked();
                    return;
                }
                return;
            case 27:
                PublicationsHeaderView publicationsHeaderView = (PublicationsHeaderView) this.target;
                Intrinsics.checkNotNullParameter(publicationsHeaderView, "this$0");
                PublicationsHeaderView.Listener listener4 = publicationsHeaderView.getListener();
                if (listener4 != null) {
                    listener4.onSeeAllClick();
                    return;
                }
                return;
            case 28:
                PublicationsListToolbar publicationsListToolbar = (PublicationsListToolbar) this.target;
                Intrinsics.checkNotNullParameter(publicationsListToolbar, "this$0");
                // The back handler is an optional Kotlin function with no arguments. It is invoked
                // only when set, and its Unit result is discarded.
                Function0<Unit> function0 = publicationsListToolbar.getOnBackClickListener();
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            default:
                // Handles kind 29, the only value the constructors set that no earlier case
                // covers. Any other unexpected value would also land here and fail the cast.
                SearchResultsArticlesView searchResultsArticlesView = (SearchResultsArticlesView) this.target;
                Intrinsics.checkNotNullParameter(searchResultsArticlesView, "this$0");
                SearchResultsViewModel searchViewModel22 = searchResultsArticlesView.viewModelRef.get();
                if (searchViewModel22 != null) {
                    searchViewModel22.refresh();
                    return;
                }
                return;
        }
    }

    /**
     * The overload is picked by the argument's declared type at the call site. A reference typed
     * only as View always gets kind 20 and the feedback dialog, whatever its runtime class.
     */
    public ClickRouter(View view) {
        this.kind = 20;
        this.target = view;
    }

    public ClickRouter(NewspaperView newspaperView) {
        this.kind = 2;
        this.target = newspaperView;
    }

    public ClickRouter(BaseUserInfoView baseUserInfoView) {
        this.kind = 6;
        this.target = baseUserInfoView;
    }

    public ClickRouter(ChangePasswordView changePasswordView) {
        this.kind = 7;
        this.target = changePasswordView;
    }

    public ClickRouter(HotSpotFloatingButton hotSpotFloatingButton) {
        this.kind = 13;
        this.target = hotSpotFloatingButton;
    }

    public ClickRouter(PublicationsHomeView publicationsHomeView) {
        this.kind = 16;
        this.target = publicationsHomeView;
    }

    public ClickRouter(Main main) {
        this.kind = 17;
        this.target = main;
    }

    public ClickRouter(SearchResultsArticlesAdapter searchResultsArticlesAdapter) {
        this.kind = 24;
        this.target = searchResultsArticlesAdapter;
    }

    public ClickRouter(SearchSuggestionsAdapter searchSuggestionsAdapter) {
        this.kind = 25;
        this.target = searchSuggestionsAdapter;
    }

    public ClickRouter(FeaturedPublicationsHeaderView featuredPublicationsHeaderView) {
        this.kind = 26;
        this.target = featuredPublicationsHeaderView;
    }

    public ClickRouter(PublicationsHeaderView publicationsHeaderView) {
        this.kind = 27;
        this.target = publicationsHeaderView;
    }

    public ClickRouter(PublicationsListToolbar publicationsListToolbar) {
        this.kind = 28;
        this.target = publicationsListToolbar;
    }

    /**
     * This is the only constructor that sets kind 29, which onClick handles in its default branch
     * instead of a numbered case.
     */
    public ClickRouter(SearchResultsArticlesView searchResultsArticlesView) {
        this.kind = 29;
        this.target = searchResultsArticlesView;
    }

    /**
     * Kinds 0 and 1 differ only in which class's static method receives the target and the clicked
     * view.
     */
    public ClickRouter(AppboyInAppMessageFullView appboyInAppMessageFullView) {
        this.kind = 0;
        this.target = appboyInAppMessageFullView;
    }

    public ClickRouter(AppboyInAppMessageModalView appboyInAppMessageModalView) {
        this.kind = 1;
        this.target = appboyInAppMessageModalView;
    }

    public ClickRouter(PublicationsItem publicationsItem) {
        this.kind = 15;
        this.target = publicationsItem;
    }

    public ClickRouter(TrialBannerFragment trialBannerFragment) {
        this.kind = 10;
        this.target = trialBannerFragment;
    }

    public ClickRouter(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.kind = 11;
        this.target = giftedIssueCampaignFragment;
    }

    public ClickRouter(BasePublicationsController basePublicationsController) {
        this.kind = 18;
        this.target = basePublicationsController;
    }

    public ClickRouter(UpdatePrompt updatePrompt) {
        this.kind = 12;
        this.target = updatePrompt;
    }

    public ClickRouter(EmailConsentController emailConsentController) {
        this.kind = 3;
        this.target = emailConsentController;
    }

    public ClickRouter(BooksPromo booksPromo) {
        this.kind = 23;
        this.target = booksPromo;
    }

    public ClickRouter(BundleButtonBinder bundleButtonBinder) {
        this.kind = 19;
        this.target = bundleButtonBinder;
    }

    public ClickRouter(CustomerServiceController customerServiceController) {
        this.kind = 4;
        this.target = customerServiceController;
    }

    /** A close button: the screen (a dialog-hosted billing screen) finishes without a result. */
    public ClickRouter(BaseController sharingRequest) {
        this.kind = 5;
        this.target = sharingRequest;
    }

    public ClickRouter(TranslationPopupWindow translationPopup) {
        this.kind = 14;
        this.target = translationPopup;
    }

    public ClickRouter(OemOrderViewController oemOrderViewController) {
        this.kind = 22;
        this.target = oemOrderViewController;
    }

    public ClickRouter(MyLibraryFragment myLibraryFragment) {
        this.kind = 21;
        this.target = myLibraryFragment;
    }

    /**
     * The preview fragment supplies only the dialog router. Both bundle flags are built in onClick
     * from global state at click time, so they reflect the history entry current then, not at
     * construction.
     */
    public ClickRouter(PreviewFragment previewFragment) {
        this.kind = 8;
        this.target = previewFragment;
    }

    /**
     * The target's menuRouter is read at click time, not here, so it may be assigned after the
     * listener is attached, as long as it is set before the first click.
     */
    public ClickRouter(AccountsController accountsController) {
        this.kind = 9;
        this.target = accountsController;
    }
}
