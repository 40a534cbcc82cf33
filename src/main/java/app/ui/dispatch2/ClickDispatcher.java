/*
 * Routes click events from many unrelated screens through one View.OnClickListener. Each
 * constructor stores a kind code with a target and a payload object. onClick switches on that
 * kind, casts target and payload back to the types that constructor took, and runs the matching
 * action. The whole class relies on each kind being paired with the right two casts; a wrong
 * pairing only shows up as a ClassCastException when the view is clicked. Several cases hand the
 * click to a listener held by the target and do nothing when it is null. Others build dialogs,
 * popups, navigation or purchase flows directly.
 */
package app.ui.dispatch2;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.di.AppComponent4;

import com.appboy.models.cards.BannerImageCard;
import com.appboy.models.cards.CaptionedImageCard;
import com.appboy.models.cards.ShortNewsCard;
import com.appboy.models.cards.TextAnnouncementCard;
import com.appboy.ui.widget.BannerImageCardView;
import com.appboy.ui.widget.CaptionedImageCardView;
import com.appboy.ui.widget.ShortNewsCardView;
import com.appboy.ui.widget.TextAnnouncementCardView;
import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.mylibrary.DownloadedFilterPanelView;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView;
import com.evsanor.pressreader.android.registration.Subscription;

import app.catalog.mapping.TrialPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.issue.FilterListAdapter;

import app.gallery.ArticleImageGallery;
import app.gallery.ViewActionTask;

import app.publications2.CategoryAdapter;

import app.billing3.DialogClickListener;
import app.billing3.PageHostController;
import app.billing3.PaymentPlansListener;

import mylibrary.MyLibraryViewModel;
import mylibrary.NewspaperItemViewModel;

import app.article2.MediaRegion;

import app.more.OemOrderViewController;

import app.account.navigation.PaymentViewModel;

import app.issue.CallbackRouter;
import app.issue.Placeholder;

import app.catalog.filter.CatalogKey;
import app.catalog.filter.FilterButtonAdapter;

import app.trial.FinishRunnable;
import app.trial.TrialBannerFragment;

import app.purchase.ProductOffer;
import app.purchase.SubscriptionOffer;

import app.dialog.PaymentOptionsController;

import app.authorization.DismissDialogListener;

import app.analytics.HomeView;

import app.navigation.BaseNavigator;

import app.more.SplashController;
import app.more.SplashDialogOptionListener;

import app.publications2.BookCategoryAdapter;
import app.publications2.HotSpotRequester;

import app.bundle.pricing.BundleButtonBinder;

import bundles.UserBundleProduct;

import app.catalog.issue.IssueItemBase;

import app.adapter.ArticleAdapter;

import app.channels.ChannelsItemView;

import app.account.AccountDeviceItem;

import app.more.MyLibraryFragment;

import app.home2.ListPopup;

import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuNavItem;

import popups.FilterPopup;

import devicemanagement.DeviceAdapter;

import model.SubscriptionRecord;

import channels.ChannelsAdapter;

import app.resources.ScreenUtils;

import app.context.PermissionsKt;

import catalog.Category;

import account.AccountDetailsController;
import account.PreviewFragment;

/**
 * Instances do not change after construction: all three fields are final and set once by whichever
 * constructor ran, so a given instance performs the same action on every click.
 */
public final class ClickDispatcher implements View.OnClickListener {

    // Selects which of the click actions in onClick runs.
    public final int kind;

    /**
     * Object whose state or listener the action uses; its runtime type depends on kind, for
     * example a BannerImageCardView for kind 0, a PaymentOptionsController for kinds 24 to 26, the
     * anchor View for kind 22 and the parent ViewGroup for kind 27.
     */
    public final Object target;

    /**
     * Second captured object, cast according to kind; roles are not uniform, since for kind 19 the
     * model sits in target and the OrderThumbnailView in payload, the reverse of most adapter
     * kinds.
     */
    public final Object payload;

    /**
     * Kinds 0 to 3 each pair a card view with its own card model, one kind per card type; kind
     * numbers are not assigned in declaration order.
     */
    public ClickDispatcher(BannerImageCardView outer, BannerImageCard card) {
        this.kind = 0;
        this.target = outer;
        this.payload = card;
    }

    public ClickDispatcher(CaptionedImageCardView outer, CaptionedImageCard card) {
        this.kind = 1;
        this.target = outer;
        this.payload = card;
    }

    public ClickDispatcher(ShortNewsCardView outer, ShortNewsCard card) {
        this.kind = 2;
        this.target = outer;
        this.payload = card;
    }

    public ClickDispatcher(TextAnnouncementCardView outer, TextAnnouncementCard card) {
        this.kind = 3;
        this.target = outer;
        this.payload = card;
    }

    /**
     * Kind 6 opens the catalog item's issue for its issue date through the controller's dialog
     * router.
     */
    public ClickDispatcher(PageHostController controller, CatalogItem item) {
        this.kind = 6;
        this.target = controller;
        this.payload = item;
    }

    /**
     * Kind 7 toggles the account opt-out flag; the switch is captured so its checked state can be
     * re-synced after the toggle.
     */
    public ClickDispatcher(AccountDetailsController controller, SwitchCompat optOut) {
        this.kind = 7;
        this.target = controller;
        this.payload = optOut;
    }

    /**
     * Kind 8 shows a confirmation dialog before anything is done with the bundle product.
     */
    public ClickDispatcher(AccountDetailsController controller, UserBundleProduct product) {
        this.kind = 8;
        this.target = controller;
        this.payload = product;
    }

    /**
     * Kind 9 hands the service to the fragment's parent controller.
     */
    public ClickDispatcher(PreviewFragment controller, Service svc) {
        this.kind = 9;
        this.target = controller;
        this.payload = svc;
    }

    /**
     * Kind 5 either returns the subscription to a listener or moves the on-screen selection to it.
     */
    public ClickDispatcher(SubscriptionPlansView plans, Subscription sub) {
        this.kind = 5;
        this.target = plans;
        this.payload = sub;
    }

    /**
     * Kind 4 pairs the gallery with the image view whose handler is used to post work.
     */
    public ClickDispatcher(ArticleImageGallery gallery, ImageView image) {
        this.kind = 4;
        this.target = gallery;
        this.payload = image;
    }

    /**
     * Kind 12 keeps the listener in target and the popup in payload, so apply and dismiss can both
     * run from one click.
     */
    public ClickDispatcher(FilterPopup.Listener listener, FilterPopup popup) {
        this.kind = 12;
        this.target = listener;
        this.payload = popup;
    }

    public ClickDispatcher(SplashController controller, Dialog dialog) {
        this.kind = 21;
        this.target = controller;
        this.payload = dialog;
    }

    /**
     * Kind 29 has no explicit case in onClick and is handled by the default branch.
     */
    public ClickDispatcher(CategoryAdapter adapter, Category category) {
        this.kind = 29;
        this.target = adapter;
        this.payload = category;
    }

    public ClickDispatcher(BookCategoryAdapter adapter, BookCategory category) {
        this.kind = 28;
        this.target = adapter;
        this.payload = category;
    }

    /**
     * Kind 27 keeps the parent ViewGroup so an Activity can be looked up from its context at click
     * time.
     */
    public ClickDispatcher(ViewGroup parent, HotSpotRequester requester) {
        this.kind = 27;
        this.target = parent;
        this.payload = requester;
    }

    /**
     * Kind 22 anchors the My Library overflow popup to the given view.
     */
    public ClickDispatcher(View anchor, MyLibraryFragment fragment) {
        this.kind = 22;
        this.target = anchor;
        this.payload = fragment;
    }

    /**
     * Kinds 24, 25 and 26 share PaymentOptionsController and differ only in the product type,
     * which selects the purchase path.
     */
    public ClickDispatcher(PaymentOptionsController controller, IapProduct product) {
        this.kind = 24;
        this.target = controller;
        this.payload = product;
    }

    public ClickDispatcher(PaymentOptionsController controller, BundleProduct product) {
        this.kind = 25;
        this.target = controller;
        this.payload = product;
    }

    /**
     * Kind 19 reverses the usual order: the issue model is the target and the thumbnail cell is
     * the payload.
     */
    public ClickDispatcher(IssueItemBase model, OrderThumbnailView cell) {
        this.kind = 19;
        this.target = model;
        this.payload = cell;
    }

    public ClickDispatcher(ToolbarActionsView actionsBar, MyLibraryViewModel vm) {
        this.kind = 20;
        this.target = actionsBar;
        this.payload = vm;
    }

    /**
     * Kind 14 forwards a filter key; the receiving view is reached through the adapter's listener.
     */
    public ClickDispatcher(FilterButtonAdapter adapter, CatalogKey key) {
        this.kind = 14;
        this.target = adapter;
        this.payload = key;
    }

    public ClickDispatcher(ArticleAdapter adapter, SubscriptionRecord item) {
        this.kind = 11;
        this.target = adapter;
        this.payload = item;
    }

    /**
     * Kind 13 triggers deauthorization for one device row.
     */
    public ClickDispatcher(DeviceAdapter controller, AccountDeviceItem device) {
        this.kind = 13;
        this.target = controller;
        this.payload = device;
    }

    public ClickDispatcher(ChannelsAdapter adapter, ChannelsItemView iv) {
        this.kind = 16;
        this.target = adapter;
        this.payload = iv;
    }

    /**
     * Kinds 17 and 18 both use BundleButtonBinder and are told apart only by the payload type
     * chosen at construction.
     */
    public ClickDispatcher(BundleButtonBinder binder, IapProduct product) {
        this.kind = 17;
        this.target = binder;
        this.payload = product;
    }

    public ClickDispatcher(OemOrderViewController controller, NewspaperItemViewModel vm) {
        this.kind = 23;
        this.target = controller;
        this.payload = vm;
    }

    /**
     * Kind 26 stores the offer as pending before deciding between a trial check and the
     * subscription screen.
     */
    public ClickDispatcher(PaymentOptionsController controller, ProductOffer offer) {
        this.kind = 26;
        this.target = controller;
        this.payload = offer;
    }

    /**
     * Kind 10 restarts the trial presenter for the banner, using the anchor view to find the
     * Activity.
     */
    public ClickDispatcher(TrialBannerFragment fragment, View anchor) {
        this.kind = 10;
        this.target = fragment;
        this.payload = anchor;
    }

    /**
     * Kind 15 marks the clicked row pressed and then consults the adapter's filter callback.
     */
    public ClickDispatcher(FilterListAdapter adapter, Placeholder placeholder) {
        this.kind = 15;
        this.target = adapter;
        this.payload = placeholder;
    }

    public ClickDispatcher(BundleButtonBinder binder, Bundle bundle) {
        this.kind = 18;
        this.target = binder;
        this.payload = bundle;
    }

    @Override
    public final void onClick(View v) {
        // Each case casts target and payload to the types its constructor accepted. A break
        // anywhere inside a case simply ends the click handling, so an early break inside a branch
        // has the same effect as the one at the end of the case.
        switch (this.kind) {
            case 0:
                // Kinds 0 to 3 pass the card view, its card and the clicked view along unchanged
                // to a static method of the card view class.
                BannerImageCardView.b((BannerImageCardView) this.target, (BannerImageCard) this.payload, v);
                break;
            case 1:
                CaptionedImageCardView.b((CaptionedImageCardView) this.target, (CaptionedImageCard) this.payload, v);
                break;
            case 2:
                ShortNewsCardView.b((ShortNewsCardView) this.target, (ShortNewsCard) this.payload, v);
                break;
            case 3:
                TextAnnouncementCardView.b((TextAnnouncementCardView) this.target, (TextAnnouncementCard) this.payload, v);
                break;
            case 4:
                ArticleImageGallery articleImageGallery = (ArticleImageGallery) this.target;
                ImageView imageView = (ImageView) this.payload;
                // Intrinsics.checkNotNullParameter throws a NullPointerException naming the given
                // label when its value is null, so a null target stops the action before any side
                // effect here and in the later cases.
                Intrinsics.checkNotNullParameter(articleImageGallery, "this$0");
                // Logs the gallery analytics event with the gallery's current date, slug and page
                // before the panel is toggled.
                articleImageGallery.analytics.trackEvent(MediaRegion.Category.imageGallery, "pauseReStart", articleImageGallery.date, articleImageGallery.slug, articleImageGallery.page);
                articleImageGallery.toggleBottomPanel();
                // Posting the readiness runnable to the image view's handler queues it on the UI
                // thread's message queue, so it runs after this click and the panel toggle have
                // finished, not inside them.
                Handler handler = imageView.getHandler();
                Runnable runnable = articleImageGallery.checkReadyRunnable;
                if (runnable != null) {
                    handler.post(runnable);
                    break;
                } else {
                    // Reached when the gallery's readiness runnable was never set; Intrinsics.throwUninitializedPropertyAccessException
                    // throws, so the throw null after it is never executed.
                    Intrinsics.throwUninitializedPropertyAccessException("checkReadyRunnable");
                    throw null;
                }
            case 5:
                SubscriptionPlansView subscriptionPlansView = (SubscriptionPlansView) this.target;
                Subscription subscription = (Subscription) this.payload;
                // With a listener attached the choice is final: the subscription is returned to
                // the activity as the selected_subscription extra and the screen closes, and the
                // local selection below is skipped.
                SubscriptionPlansView.Listener listener = subscriptionPlansView.listener;
                if (listener != null) {
                    PaymentPlansListener paymentPlansListener = (PaymentPlansListener) listener;
                    Intent putExtra = new Intent().putExtra("selected_subscription", subscription);
                    // -1 here is the value of Activity.RESULT_OK, passed with the intent that
                    // carries the chosen subscription.
                    paymentPlansListener.activity.finish(-1, putExtra);
                    break;
                } else {
                    // Without a listener the click only moves the highlight: the id is stored as
                    // selectedId, then each plan row is restyled as selected exactly when its
                    // subscription id equals it. For example, with plans a, b and c and a click on
                    // b, only b's row gets true and a and c get false.
                    String selectedId = subscriptionPlansView.selectedId = subscription.id;
                    List<SubscriptionPlansView.PlanViewHolder> list = subscriptionPlansView.planViews;
                    // When planViews is null only selectedId changes and no row is restyled.
                    if (list != null) {
                        for (SubscriptionPlansView.PlanViewHolder planItem : list) {
                            subscriptionPlansView.applySelection(planItem, planItem.subscription.id.equals(selectedId));
                        }
                        break;
                    }
                }
                break;
            case 6:
                PageHostController pageHostController = (PageHostController) this.target;
                CatalogItem catalogItem = (CatalogItem) this.payload;
                Intrinsics.checkNotNullParameter(pageHostController, "this$0");
                Intrinsics.checkNotNullParameter(catalogItem, "$item");
                // Uses the item's cid and issueDate to push that dated issue onto the controller's
                // dialog router.
                pageHostController.getPageController().pushIssueOnDate(pageHostController.getDialogRouter(), catalogItem.cid, catalogItem.issueDate);
                break;
            case 7:
                AccountDetailsController accountDetailsController = (AccountDetailsController) this.target;
                SwitchCompat switchCompat = (SwitchCompat) this.payload;
                Service service = accountDetailsController.service;
                // Flips the stored opt-out flag, then sets the switch to the inverse of the new
                // value. For example, optOut false becomes true and the switch is unchecked.
                service.setOptOut(!service.getOptOut());
                switchCompat.setChecked(!accountDetailsController.service.getOptOut());
                // After the setting changes, the app-wide reader manager obtained from
                // AppComponent4 is asked to refresh.
                AppComponent4.getInstance().getReaderManager().refresh();
                break;
            case 8:
                AccountDetailsController accountDetailsController2 = (AccountDetailsController) this.target;
                UserBundleProduct userBundleProduct = (UserBundleProduct) this.payload;
                // The dialog is built on the controller's Activity with the app's info-dialog
                // alert theme.
                AlertDialog.Builder builder = new AlertDialog.Builder(accountDetailsController2.getActivity(), R.style.Theme_Reader_Info_Dialog_Alert);
                builder.setTitle(R.string.confirmation);
                builder.setMessage(R.string.bundle_product_cancel);
                // Only the Yes button passes the controller and the product on, through
                // DialogClickListener; No uses a shared DismissDialogListener instance and passes
                // nothing.
                builder.setPositiveButton(R.string.btn_yes, new DialogClickListener(accountDetailsController2, userBundleProduct));
                builder.setNegativeButton(R.string.btn_no, DismissDialogListener.dismissOnly1);
                builder.show();
                break;
            case 9:
                PreviewFragment packagePreviewController = (PreviewFragment) this.target;
                // The parent controller must implement PreviewFragment.Listener, otherwise the
                // cast below throws ClassCastException; the selected service is delivered to it
                // through onServiceSelected.
                Service service2 = (Service) this.payload;
                ((PreviewFragment.Listener) packagePreviewController.getParentController()).onServiceSelected(service2);
                break;
            case 10:
                TrialBannerFragment trialBannerFragment = (TrialBannerFragment) this.target;
                View view = (View) this.payload;
                Objects.requireNonNull(trialBannerFragment);
                // The Activity is found from the clicked view's context and given to the new
                // presenter.
                Activity findActivity = BaseNavigator.findActivity(view.getContext());
                TrialPresenter trialPresenter = trialBannerFragment.controller;
                // A presenter kept from an earlier click has its disposables disposed and is
                // dropped first, so a repeated tap does not leave the old presenter's
                // subscriptions live alongside the new one.
                if (trialPresenter != null) {
                    trialPresenter.disposables.dispose();
                    trialBannerFragment.controller = null;
                }
                TrialPresenter trialPresenter2 = new TrialPresenter(findActivity);
                // Both callbacks are FinishRunnable instances bound to the fragment and told apart
                // only by 0 and 1; the presenter is stored on the fragment only after start() has
                // been called.
                trialPresenter2.eligibilityDisposable = new FinishRunnable(trialBannerFragment, 0);
                trialPresenter2.startDisposable = new FinishRunnable(trialBannerFragment, 1);
                trialPresenter2.start();
                trialBannerFragment.controller = trialPresenter2;
                break;
            case 11:
                ArticleAdapter articleAdapter = (ArticleAdapter) this.target;
                SubscriptionRecord articleItem = (SubscriptionRecord) this.payload;
                Intrinsics.checkNotNullParameter(articleAdapter, "this$0");
                // The item reaches onItemClick only when the adapter has a click listener;
                // otherwise the click is ignored.
                ArticleAdapter.OnItemClickListener onItemClickListener = articleAdapter.clickListener;
                if (onItemClickListener != null) {
                    Intrinsics.checkNotNullExpressionValue(articleItem, "item");
                    onItemClickListener.onItemClick(articleItem);
                    break;
                }
                break;
            case 12:
                FilterPopup.Listener listener2 = (FilterPopup.Listener) this.target;
                FilterPopup filterPopup = (FilterPopup) this.payload;
                Intrinsics.checkNotNullParameter(listener2, "$listener");
                Intrinsics.checkNotNullParameter(filterPopup, "this$0");
                // The listener's apply runs first, while the popup is still showing, and the popup
                // is dismissed afterwards.
                listener2.apply();
                filterPopup.dismiss();
                break;
            case 13:
                DeviceAdapter deviceListController = (DeviceAdapter) this.target;
                AccountDeviceItem device = (AccountDeviceItem) this.payload;
                Intrinsics.checkNotNullParameter(deviceListController, "this$0");
                Intrinsics.checkNotNullParameter(device, "$device");
                // Passes the device's activation number, client number and client name, in that
                // order, to the adapter's onDeauthorize callback.
                deviceListController.onDeauthorize.invoke(device.activationNumber, device.clientNumber, device.clientName);
                break;
            case 14:
                FilterButtonAdapter filterButtonAdapter = (FilterButtonAdapter) this.target;
                CatalogKey catalogKey = (CatalogKey) this.payload;
                FilterButtonAdapter.FilterListener filterListener = filterButtonAdapter.listener;
                if (filterListener != null) {
                    // The adapter's listener is cast to CallbackRouter, and its target to the
                    // FilterButtonsView; that view's own listener receives the key and the clicked
                    // item view. If either listener is null the click does nothing.
                    FilterButtonsView filterButtonsView = (FilterButtonsView) ((CallbackRouter) filterListener).target;
                    Intrinsics.checkNotNullParameter(filterButtonsView, "this$0");
                    FilterButtonsView.FilterListener listener3 = filterButtonsView.getListener();
                    if (listener3 != null) {
                        Intrinsics.checkNotNullExpressionValue(catalogKey, "item");
                        Intrinsics.checkNotNullExpressionValue(v, "itemView");
                        listener3.onFilterSelected(catalogKey, v);
                        break;
                    }
                }
                break;
            case 15:
                FilterListAdapter filterListAdapter = (FilterListAdapter) this.target;
                Placeholder placeholder = (Placeholder) this.payload;
                Objects.requireNonNull(filterListAdapter);
                // The clicked view is marked pressed before the callback is looked up, so the
                // pressed state is set even when no callback is attached.
                v.setPressed(true);
                FilterListAdapter.FilterCallback filterCallback = filterListAdapter.filterCallback;
                if (filterCallback != null) {
                    DownloadedFilterPanelView downloadedFilterPanelView = (DownloadedFilterPanelView) ((CallbackRouter) filterCallback).target;
                    Intrinsics.checkNotNullParameter(downloadedFilterPanelView, "this$0");
                    Intrinsics.throwUninitializedPropertyAccessException("model");
                    throw null;
                }
                break;
            case 16:
                ChannelsAdapter channelsAdapter = (ChannelsAdapter) this.target;
                ChannelsItemView channelsItemView = (ChannelsItemView) this.payload;
                Intrinsics.checkNotNullParameter(channelsAdapter, "this$0");
                ChannelsAdapter.ItemClickListener itemClickListener = channelsAdapter.clickListener;
                if (itemClickListener != null) {
                    // The item view is cast to ChannelsItemView.CatalogItemView, and its value,
                    // not the view, is what the listener receives.
                    itemClickListener.onItemClick(((ChannelsItemView.CatalogItemView) channelsItemView).value);
                    break;
                }
                break;
            case 17:
                BundleButtonBinder bundleButtonBinder = (BundleButtonBinder) this.target;
                IapProduct iapProduct = (IapProduct) this.payload;
                Intrinsics.checkNotNullParameter(bundleButtonBinder, "this$0");
                Intrinsics.checkNotNullParameter(iapProduct, "$iapProduct");
                // With no binder listener the product click is dropped; case 18 follows the same
                // pattern but calls onBundleSelected with the bundle.
                BundleButtonBinder.BundleActionListener bundleActionListener = bundleButtonBinder.listener;
                if (bundleActionListener != null) {
                    bundleActionListener.onProductSelected(iapProduct);
                    break;
                }
                break;
            case 18:
                BundleButtonBinder bundleButtonBinder2 = (BundleButtonBinder) this.target;
                Bundle bundle = (Bundle) this.payload;
                Intrinsics.checkNotNullParameter(bundleButtonBinder2, "this$0");
                Intrinsics.checkNotNullParameter(bundle, "$bundle");
                BundleButtonBinder.BundleActionListener bundleActionListener2 = bundleButtonBinder2.listener;
                if (bundleActionListener2 != null) {
                    bundleActionListener2.onBundleSelected(bundle);
                    break;
                }
                break;
            case 19:
                IssueItemBase issueThumbnailModel = (IssueItemBase) this.target;
                OrderThumbnailView orderThumbnailView = (OrderThumbnailView) this.payload;
                Intrinsics.checkNotNullParameter(issueThumbnailModel, "$model");
                Intrinsics.checkNotNullParameter(orderThumbnailView, "this$0");
                // Opens the issue with the thumbnail cell's context and the clicked view, passing
                // the flag true.
                Context context = orderThumbnailView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                Intrinsics.checkNotNullExpressionValue(v, "it");
                issueThumbnailModel.openIssue(context, v, true);
                break;
            case 20:
                ToolbarActionsView toolbarActionsView = (ToolbarActionsView) this.target;
                MyLibraryViewModel myLibraryViewModel = (MyLibraryViewModel) this.payload;
                Intrinsics.checkNotNullParameter(toolbarActionsView, "this$0");
                Intrinsics.checkNotNullParameter(myLibraryViewModel, "$model");
                // Asks for confirmation with the app's info-dialog theme; only the Yes button
                // hands the view model to the gallery-package DialogClickListener, while No only
                // uses a shared DismissDialogListener instance.
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(toolbarActionsView.getContext(), R.style.Theme_Reader_Info_Dialog_Alert);
                deleteDialog.setTitle(R.string.confirmation);
                deleteDialog.setMessage(R.string.dlg_confirm_delete_my_library_selected_items);
                deleteDialog.setPositiveButton(R.string.btn_yes, new app.gallery.DialogClickListener(myLibraryViewModel));
                deleteDialog.setNegativeButton(R.string.btn_no, DismissDialogListener.dismissOnly6);
                deleteDialog.show();
                break;
            case 21:
                SplashController splashController = (SplashController) this.target;
                Dialog dialog = (Dialog) this.payload;
                Intrinsics.checkNotNullParameter(splashController, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                SplashController.SplashListener splashListener = splashController.listener;
                // The cancel callback is optional, but the dialog is dismissed whether or not a
                // listener is set.
                if (splashListener != null) {
                    splashListener.onCancel();
                }
                dialog.dismiss();
                break;
            case 22:
                View view2 = (View) this.target;
                MyLibraryFragment myLibraryFragment = (MyLibraryFragment) this.payload;
                Intrinsics.checkNotNullParameter(myLibraryFragment, "this$0");
                // Builds a two-entry popup menu: an edit entry and a cleanup entry. Both are wired
                // to SplashDialogOptionListener with the same popup and fragment and told apart
                // only by 0 and 1, and both use the light list-item layout.
                ListPopup create = ListPopup.create(view2.getContext());
                ArrayList<MenuNavItem> arrayList = new ArrayList<>();
                MenuNavItem menuNavItem = new MenuNavItem(0, R.drawable.i_edit_dark, view2.getContext().getString(R.string.edit), null, new SplashDialogOptionListener(create, myLibraryFragment, 0));
                menuNavItem.layoutId = R.layout.menu_list_item_light;
                arrayList.add(menuNavItem);
                MenuNavItem menuNavItem2 = new MenuNavItem(0, R.drawable.am_removeissues, view2.getContext().getString(R.string.pref_cleanup), null, false, new SplashDialogOptionListener(create, myLibraryFragment, 1));
                // The cleanup entry's subtitle comes from the remote config keep-issues value: -1
                // shows the cleanup_never string, and any other value is formatted into
                // keep_back_issues. For example, 5 fills 5 into that string.
                int keepIssues = AppComponent4.getInstance().getRemoteConfig().getKeepIssues();
                menuNavItem2.subtitle = keepIssues == -1 ? view2.getContext().getString(R.string.cleanup_never) : view2.getContext().getString(R.string.keep_back_issues, Integer.valueOf(keepIssues));
                menuNavItem2.layoutId = R.layout.menu_list_item_light;
                arrayList.add(menuNavItem2);
                create.setAdapter(new MenuAdapter(view2.getContext(), arrayList));
                // The popup is anchored to the child with id menu, not to the clicked view itself,
                // and is offset vertically by 16 dp converted to pixels for the current screen.
                create.setAnchorView(view2.findViewById(R.id.menu));
                create.setVerticalOffset(ScreenUtils.dpToPx(16));
                create.show();
                break;
            case 23:
                OemOrderViewController oemOrderViewController = (OemOrderViewController) this.target;
                NewspaperItemViewModel newspaperItemViewModel = (NewspaperItemViewModel) this.payload;
                Intrinsics.checkNotNullParameter(oemOrderViewController, "this$0");
                Intrinsics.checkNotNullParameter(newspaperItemViewModel, "$vm");
                // Navigation uses the page cache navigator together with the router found for the
                // controller's Activity.
                BaseNavigator navigationRouter = AppComponent4.getInstance().getPageCache();
                Router findRouter = BaseNavigator.RouterLookup.findRouter(oemOrderViewController.getActivity());
                String title = newspaperItemViewModel.getNewspaper().title;
                String str = oemOrderViewController.cid;
                // Both cid and issueDate must be set before this click; a missing one throws via
                // Intrinsics.throwUninitializedPropertyAccessException instead of navigating.
                if (str != null) {
                    // The issue date is formatted as a four-digit year, two-digit month and
                    // two-digit day with Locale.US, so the digits do not depend on the device
                    // locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    Date date = newspaperItemViewModel.getNewspaper().issueDate;
                    if (date == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("issueDate");
                        throw null;
                    }
                    String format = simpleDateFormat.format(date);
                    Service currentService = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                    // Navigation requires a current service; Intrinsics.checkNotNull throws if there is none.
                    Intrinsics.checkNotNull(currentService);
                    // The issue bundle is built from the newspaper title, the controller's cid,
                    // the formatted date and the current service name, and is pushed on the router
                    // found for the controller's Activity.
                    navigationRouter.pushControllerWithResult(findRouter, navigationRouter.issueBundle(title, str, format, currentService.getName(), false), -1);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cid");
                    throw null;
                }
            case 24:
                PaymentOptionsController paymentOptionsController = (PaymentOptionsController) this.target;
                IapProduct iapProduct2 = (IapProduct) this.payload;
                Intrinsics.checkNotNullParameter(paymentOptionsController, "this$0");
                // Any exception from this block, including the one thrown when paymentViewModel is
                // unset, is caught and its stack trace printed, so a failed purchase start ends
                // the click without crashing.
                try {
                    PaymentViewModel paymentViewModel = paymentOptionsController.paymentViewModel;
                    if (paymentViewModel != null) {
                        Activity requireActivity = paymentOptionsController.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(iapProduct2, "product");
                        // The purchase is started on the controller's required Activity with the
                        // clicked product and the flag false.
                        paymentViewModel.purchase(requireActivity, iapProduct2, false);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                        throw null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 25:
                PaymentOptionsController paymentOptionsController2 = (PaymentOptionsController) this.target;
                BundleProduct bundleProduct = (BundleProduct) this.payload;
                Intrinsics.checkNotNullParameter(paymentOptionsController2, "this$0");
                // As in case 24, a failure from startBundlePurchase is caught and printed instead
                // of propagating out of the click handler.
                try {
                    Intrinsics.checkNotNullExpressionValue(bundleProduct, "product");
                    paymentOptionsController2.startBundlePurchase(bundleProduct);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 26:
                PaymentOptionsController paymentOptionsController3 = (PaymentOptionsController) this.target;
                ProductOffer productOffer = (ProductOffer) this.payload;
                Intrinsics.checkNotNullParameter(paymentOptionsController3, "this$0");
                Intrinsics.checkNotNullParameter(productOffer, "$plan");
                // The chosen offer is stored as pendingProduct before the sign-in check and stays
                // there even when ensureSignedIn returns false, in which case nothing else happens
                // on this click.
                paymentOptionsController3.pendingProduct = productOffer;
                if (paymentOptionsController3.ensureSignedIn()) {
                    ProductOffer productOffer2 = paymentOptionsController3.pendingProduct;
                    // Offers with a free trial go through a fresh TrialPresenter, after any
                    // earlier loader has been disposed; a null pendingProduct counts as having no
                    // trial and takes the subscription path.
                    if (productOffer2 != null ? productOffer2.hasFreeTrial() : false) {
                        TrialPresenter trialPresenter3 = paymentOptionsController3.loader;
                        if (trialPresenter3 != null) {
                            trialPresenter3.disposables.dispose();
                            paymentOptionsController3.loader = null;
                        }
                        TrialPresenter trialPresenter4 = new TrialPresenter(paymentOptionsController3.getActivity());
                        // Only the eligibility callback is set, as a ViewActionTask bound to the
                        // controller, and the presenter is saved as the loader after start() has
                        // been called.
                        trialPresenter4.eligibilityDisposable = new ViewActionTask(paymentOptionsController3);
                        trialPresenter4.start();
                        paymentOptionsController3.loader = trialPresenter4;
                    } else {
                        BaseNavigator navigationRouter2 = AppComponent4.getInstance().getPageCache();
                        Router dialogRouter = paymentOptionsController3.getDialogRouter();
                        ProductOffer productOffer3 = paymentOptionsController3.pendingProduct;
                        // Only a SubscriptionOffer contributes its subscription; any other offer
                        // type passes null, and a missing issues response likewise passes a null
                        // service.
                        Subscription offeredSubscription = productOffer3 instanceof SubscriptionOffer ? ((SubscriptionOffer) productOffer3).subscription : null;
                        GetIssuesResponse issuesResponse = paymentOptionsController3.issues;
                        navigationRouter2.pushSubscription(dialogRouter, offeredSubscription, null, issuesResponse != null ? issuesResponse.service : null, false, 2000);
                        break;
                    }
                }
                break;
            case 27:
                ViewGroup viewGroup = (ViewGroup) this.target;
                HotSpotRequester hotSpotRequester = (HotSpotRequester) this.payload;
                Intrinsics.checkNotNullParameter(viewGroup, "$parent");
                Intrinsics.checkNotNullParameter(hotSpotRequester, "this$0");
                Intrinsics.checkNotNullParameter(v, "v");
                // The Activity is found from the parent view group's context rather than from the
                // clicked view.
                Activity findActivity2 = BaseNavigator.RouterLookup.findActivity(viewGroup.getContext());
                // An Activity must be found from the parent's context, or Intrinsics.checkNotNull throws
                // before the permission request.
                Intrinsics.checkNotNull(findActivity2);
                // Requests fine location permission and then records the Proceed promo action for
                // the hot-spot screen on the Publications tab; the tracking call comes right after
                // the permission request.
                PermissionsKt.requestMissingPermissions(findActivity2, "android.permission.ACCESS_FINE_LOCATION");
                hotSpotRequester.homeView.trackPromoAction(HomeView.PromoScreen.HotSpotServices, HomeView.PromptAction.Proceed, HomeView.TabType.Publications);
                break;
            case 28:
                BookCategoryAdapter bookCategoryAdapter = (BookCategoryAdapter) this.target;
                BookCategory bookCategory = (BookCategory) this.payload;
                Intrinsics.checkNotNullParameter(bookCategoryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(bookCategory, "$bookCategory");
                BookCategoryAdapter.OnCategoryClickListener onCategoryClickListener = bookCategoryAdapter.listener;
                if (onCategoryClickListener != null) {
                    // Passes both the clicked book category and the adapter's current filter; with
                    // no listener the click is ignored.
                    onCategoryClickListener.onCategoryClick(bookCategory, bookCategoryAdapter.filter);
                    break;
                }
                break;
            default:
                // The constructors only assign kinds 0 to 29 and kinds 0 to 28 all have their own
                // cases, so this branch runs only for instances from the CategoryAdapter
                // constructor. It mirrors kind 28, passing the category and the adapter's filter
                // to the listener when one is set.
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.target;
                Category category = (Category) this.payload;
                Intrinsics.checkNotNullParameter(categoryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(category, "$cat");
                CategoryAdapter.OnCategoryClickListener onCategoryClickListener2 = categoryAdapter.listener;
                if (onCategoryClickListener2 != null) {
                    onCategoryClickListener2.onCategoryClick(category, categoryAdapter.filter);
                    break;
                }
                break;
        }
    }
}
