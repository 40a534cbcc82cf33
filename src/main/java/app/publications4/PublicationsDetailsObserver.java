/*
 * Reacts to the LiveData updates of a publication details screen, with the action code choosing
 * the field it watches and how the value is cast. One case updates the subscribe state when
 * edition availability changes. Another handles a loaded publication: masthead, order page,
 * subscribe state and an optional forced download. Others rebind the publication list, toggle the
 * follow button, show an error message, open the publication when a subscription is required,
 * offer auto-download, or warn about a payment problem. Several cases set their source back to
 * null after acting and skip null values, so each value is acted on once; the null written back is
 * ignored when it arrives.
 */
package app.publications4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.gallery.DialogActionListener;
import app.gallery.IdleTimeoutActivity;
import app.billing3.DialogClickListener;
import app.account.navigation.ActionCallback;
import catalog.ImageInfo;
import app.common.DialogNotifications;
import app.di.AppComponent4;
import app.issue.IssueOpener;
import app.issue.NewspaperOpener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.search.PublicationViewModel;
import app.publications.handlers.TextViewHelpersKt;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.view.PageName;
import com.evsanor.pressreader.android.view.WebViewerLayout;

import java.util.Objects;

public final class PublicationsDetailsObserver implements Observer {
   /**
    * Codes 0 to 7 have their own cases; every other code shows the payment dialog and treats the
    * value as a Service.
    */
   public final int action;
   public final PublicationDetailsController owner;

   @Override
   public final void onChanged(Object o) {
      switch (action) {
         case 0: {
            PublicationDetailsController controller = owner;
            // The field is read instead of the value passed in. Once the next line writes null,
            // later calls find null and do nothing, so updateSubscribeState runs once per non-null
            // value.
            if (controller.viewModel.isEditionAvailable.getValue() != null) {
               controller.viewModel.isEditionAvailable.setValue(null);
               controller.updateSubscribeState();
            }
            return;
         }
         case 1: {
            PublicationDetailsController controller = owner;
            CatalogItem newspaper = (CatalogItem) o;
            PublicationViewModel viewModel = controller.viewModel;
            String title = viewModel.title;
            // Masthead order: a view model title wins and is drawn as a text icon. Otherwise the
            // item's rights image is loaded at masthead height, and without rights the item title
            // is drawn.
            if (title != null) {
               TextView masthead = controller.masthead;
               if (masthead != null) {
                  TextViewHelpersKt.loadSourceIcon(masthead, "", title);
               }
            } else if (newspaper.rights != null) {
               Resources resources = controller.getResources();
               // When getResources returns null, a fixed height of 48 pixels is used instead of
               // the dimension resource.
               int mastheadHeight = resources == null ? 48
                     : resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height);
               // The load is added to the controller's subscription so it is disposed with it;
               // ActionCallback receives the result or error together with the item.
               controller.getSubscription().add(ImageInfo.ImageLoader.loadImage(newspaper.rights.whiteImageId, mastheadHeight)
                     .subscribeOn(AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.BiConsumer) new ActionCallback(controller, newspaper)));
            } else {
               TextView masthead = controller.masthead;
               if (masthead != null) {
                  TextViewHelpersKt.loadSourceIcon(masthead, "", newspaper.title);
               }
            }
            WebViewerLayout webViewer = controller.webViewer;
            if (webViewer != null) {
               webViewer.loadPageContent(PageName.ORDER, newspaper, 0);
            }
            controller.updateSubscribeState();
            PublicationViewModel.PublicationDetails details = controller.viewModel.savedDetails;
            // savedDetails must already be set when a publication arrives; a null here throws
            // NullPointerException before any download check.
            Objects.requireNonNull(details);
            // With forceDownload set, the issue opens straight away with a download, marked as
            // purchased, for the item's cid and the view model's issue date.
            if (details.forceDownload) {
               NewspaperInfo info = new NewspaperInfo();
               info.cid = newspaper.cid;
               PublicationViewModel currentViewModel = controller.viewModel;
               info.issueDate = currentViewModel.issueDate;
               Service service = currentViewModel.selectedService.getValue();
               String serviceTitle;
               if (service == null) {
                  serviceTitle = null;
               } else {
                  serviceTitle = service.getDisplayTitle();
               }
               // Example: with no selected service, or one whose display title is null, the item's
               // own service name is used.
               info.serviceName = serviceTitle == null ? newspaper.getServiceName() : serviceTitle;
               info.accessLevel = newspaper.getPeriodicity();
               IdleTimeoutActivity activityAsBase = controller.getActivityAsBase();
               IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
               options.hasPurchase = true;
               NewspaperOpener.openWithDownload(activityAsBase, options, null);
            }
            return;
         }
         case 2: {
            // Codes 2 and 3 watch different sources but both just rebind the publication list.
            owner.bindPublications();
            return;
         }
         case 3: {
            owner.bindPublications();
            return;
         }
         case 4: {
            PublicationDetailsController controller = owner;
            Boolean isVisible = (Boolean) o;
            Button followButton = controller.followButton;
            if (followButton != null) {
               // INVISIBLE rather than GONE keeps the button's space in the layout; a null value
               // would fail when unboxed.
               followButton.setVisibility(!isVisible.booleanValue() ? View.INVISIBLE : View.VISIBLE);
            }
            return;
         }
         case 5: {
            PublicationDetailsController controller = owner;
            String message = (String) o;
            if (message != null) {
               // Clearing the message before showing the dialog means the null sent back through
               // this observer is skipped, and the same message is not shown twice.
               controller.viewModel.message.setValue(null);
               DialogNotifications dialogNotifications = AppComponent4.getInstance().getDialogNotifications();
               Activity activity = controller.getActivity();
               Activity titleActivity = controller.getActivity();
               // The activity must be present; the error title comes from its strings, and a
               // missing activity throws NullPointerException.
               Objects.requireNonNull(titleActivity);
               dialogNotifications.createDefaultAlert(activity, titleActivity.getString(R.string.error_dialog_title), message).show();
            }
            return;
         }
         case 6: {
            PublicationDetailsController controller = owner;
            Boolean value = (Boolean) o;
            if (value != null) {
               // postValue delivers the null later on the main thread, where the null check skips
               // it.
               controller.viewModel.titleResult.postValue(null);
               if (controller.viewModel.isSubscriptionRequired()) {
                  NewspaperInfo info = new NewspaperInfo();
                  info.cid = controller.viewModel.cid;
                  controller.openNewspaper(info, false, true, true);
               }
            }
            return;
         }
         case 7: {
            PublicationDetailsController controller = owner;
            Boolean value = (Boolean) o;
            if (value != null) {
               controller.viewModel.isPurchaseInProgress.setValue(null);
               // The dialog's positive and negative buttons use ConfirmDialogListener codes 0 and
               // 1 on the same controller.
               ContextThemeWrapper wrapper = new ContextThemeWrapper(controller.getActivity(),
                     R.style.Theme_Reader_Info_Dialog_Alert);
               new AlertDialog.Builder(wrapper).setTitle(R.string.auto_download)
                     .setMessage(R.string.new_issues_will_be_automatically_downloaded)
                     .setPositiveButton(R.string.include_supplements, new ConfirmDialogListener(controller, 0))
                     .setNegativeButton(R.string.maybe_later, new ConfirmDialogListener(controller, 1)).show();
            }
            return;
         }
         default: {
            PublicationDetailsController controller = owner;
            Service service = (Service) o;
            Activity activity = controller.getActivity();
            // Without an activity no dialog is built. The positive button passes the dialog router
            // and the service to DialogClickListener; the negative one uses
            // DialogActionListener.NONE.
            if (activity != null) {
               Router dialogRouter = controller.getDialogRouter();
               androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity,
                     R.style.Theme_Reader_Info_Dialog_Alert);
               builder.setTitle(R.string.update_payment_details);
               builder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);
               builder.setPositiveButton(R.string.update_payment_details, new DialogClickListener(dialogRouter, service));
               builder.setNegativeButton(R.string.dismiss, DialogActionListener.NONE);
               builder.show();
            }
            return;
         }
      }
   }

   public PublicationsDetailsObserver(PublicationDetailsController owner, int action) {
      this.action = action;
      this.owner = owner;
   }
}
