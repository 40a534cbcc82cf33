/*
 * Packs five Rx Action bodies into one class. Each constructor stores a fixed kind number and
 * three untyped arguments, and run() switches on that kind and casts the arguments back to the
 * types that constructor took. Kind 0 shows the password-recovery success dialog and copies the
 * user name into the sign-in field. Kind 1 retries device authorization, and kind 2 refreshes a
 * library item or restores an issue's page numbers. Kind 3 binds an issue date and thumbnail into
 * a row view, and kind 4 publishes page-set events on the shared EventBus.
 */
package app.authorization;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.auth3.DeviceAuthorizationController;
import app.collections2.FilteredCollectionSource;
import app.gallery.DialogClickListener;
import app.more.OemOrderViewController;
import app.pageset.PageSetCollections;
import app.pageset.PageSetFinished;
import app.pageset.PageSetHolder;
import app.pageset.PageSetValidator;
import app.social.Issue;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import bus.EventBus;
import mylibrary.NewspaperItemViewModel;
import io.reactivex.functions.Action;
import app.catalog4.AllNewspapersAdapter;

import java.util.Set;

public final class ActionRunnable implements Action {

    /**
     * Picks the branch in run() and is fixed by the constructor used, from 0 to 4. Any value
     * outside 0–3 falls to the default (page-set) branch.
     */
    public final int kind;
    /**
     * Holds the constructor arguments in order. Their real types depend on kind and are restored
     * by casts in run(), so an argument of the wrong type only fails there, with a
     * ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void run() throws Exception {
        switch(this.kind) {
            case 0:
                AuthorizationController controller = (AuthorizationController)this.first;
                String userName = (String)this.second;
                View view = (View)this.third;
                // The progress UI is cleared before the dialog is built, so the spinner does not
                // stay on screen behind the result.
                controller.hideProgressDialog();
                controller.setRecoveryLoading(false);
                Activity activity = controller.getActivity();
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert);
                dialog.setTitle(R.string.password_recovery);
                Activity messageActivity = controller.getActivity();
                // The user name is formatted into the success string, which may carry HTML markup;
                // that is why it is parsed with Html below.
                String message = messageActivity.getString(R.string.password_recovery_success, userName);
                Spanned successMessage;
                // The two-argument fromHtml exists only from API 24 (N), so older devices use the
                // one-argument form. Flag 0 is the legacy mode, so both paths parse the same
                // markup the same way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    successMessage = Html.fromHtml(message, 0);
                } else {
                    successMessage = Html.fromHtml(message);
                }

                dialog.setMessage(successMessage);
                Activity buttonActivity = controller.getActivity();
                dialog.setPositiveButton(buttonActivity.getString(R.string.btn_ok), new DialogClickListener(controller));
                dialog.show();
                // Outside recovery mode the name is also written into the sign-in field.
                // findViewById may return null if this view has no such field, and then nothing is
                // written.
                if (!controller.isRecoveryPasswordMode()) {
                    EditText userNameField = (EditText) view.findViewById(R.id.authorization_user_name);
                    if (userNameField != null) {
                        userNameField.setText(userName);
                    }
                }
                break;
            case 1:
                DeviceAuthorizationController authorizationController = (DeviceAuthorizationController)this.first;
                String userHandle = (String)this.second;
                String deviceId = (String)this.third;
                // The retry of a failed sign-in: the same user name and password again.
                authorizationController.retryAuthorization(userHandle, deviceId, null);
                break;
            case 2:
                MyLibraryItem mr = (MyLibraryItem)this.first;
                Issue newspaper = (Issue)this.second;
                Set pages = (Set)this.third;
                // A non-null library item takes precedence: its articles are refreshed and the
                // issue is left untouched. Otherwise the issue's page numbers are replaced
                // outright, so {1,2,5} with pages {3} ends as exactly {3}.
                if (mr != null) {
                    mr.articles.refresh();
                } else {
                    newspaper.pageNumbers.clear();
                    newspaper.pageNumbers.addAll(pages);
                }
                break;
            case 3:
                NewspaperItemViewModel nmr = (NewspaperItemViewModel)this.first;
                OemOrderViewController oemOrderViewController = (OemOrderViewController)this.second;
                View viewHolder = (View)this.third;
                // The adapter is built from the controller's current subscription, and the date
                // label and the thumbnail are then bound from the same view model.
                AllNewspapersAdapter taskImage = nmr.createAdapter(oemOrderViewController.getSubscription());
                View dateView = viewHolder.findViewById(R.id.issue_date);
                TextView dateText = (TextView) dateView;
                dateText.setText(nmr.getDateLabel());
                OrderThumbnailView imageView = viewHolder.findViewById(R.id.thumbnailView);
                imageView.bind(taskImage);
                ImageView image = imageView.findViewById(R.id.thumbnail);
                // -2 is WRAP_CONTENT for the width. The height is copied from the thumbnail view,
                // which is 0 if that view has not been laid out yet.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, imageView.getHeight());
                image.setLayoutParams(params);
                imageView.invalidate();
                break;
            default:
                FilteredCollectionSource collectionSource = (FilteredCollectionSource)this.first;
                Set selectedIds = (Set)this.second;
                Set collectionIds = (Set)this.third;
                // There are three outcomes. A non-empty selection with edited pages publishes a
                // PageSetValidator. A non-empty selection with pages equal to the initial ones
                // publishes PageSetCollections with the target ids. A null or empty selection
                // publishes PageSetHolder. A null page set with a non-empty selection publishes
                // none of these.
                if (selectedIds != null && !selectedIds.isEmpty()) {
                    if (collectionSource.pageSet != null && !collectionSource.pageSet.hasSamePages(collectionSource.initialPages)) {
                        EventBus validatorBus = EventBus.INSTANCE;
                        Issue changedPageSet = collectionSource.pageSet;
                        validatorBus.subject.publish(new PageSetValidator(changedPageSet));
                    } else if (collectionSource.pageSet != null) {
                        EventBus collectionsBus = EventBus.INSTANCE;
                        Issue unchangedPageSet = collectionSource.pageSet;
                        collectionsBus.subject.publish(new PageSetCollections(unchangedPageSet, collectionIds));
                    }
                } else {
                    EventBus holderBus = EventBus.INSTANCE;
                    Issue currentPageSet = collectionSource.pageSet;
                    holderBus.subject.publish(new PageSetHolder(currentPageSet));
                }

                // PageSetFinished is published on every path of this kind, after any of the events
                // above, so subscribers receive it last.
                EventBus finishBus = EventBus.INSTANCE;
                finishBus.subject.publish(new PageSetFinished());
        }

    }

    public ActionRunnable(AuthorizationController controller, String userName, View view) {
        this.kind = 0;
        this.first = controller;
        this.second = userName;
        this.third = view;
    }

    public ActionRunnable(DeviceAuthorizationController controller, String userHandle, String deviceId) {
        this.kind = 1;
        this.first = controller;
        this.second = userHandle;
        this.third = deviceId;
    }

    public ActionRunnable(MyLibraryItem item, Issue issue, Set pages) {
        this.kind = 2;
        this.first = item;
        this.second = issue;
        this.third = pages;
    }

    public ActionRunnable(NewspaperItemViewModel item, OemOrderViewController controller, View view) {
        this.kind = 3;
        this.first = item;
        this.second = controller;
        this.third = view;
    }

    public ActionRunnable(FilteredCollectionSource source, Set selectedIds, Set collectionIds) {
        this.kind = 4;
        this.first = source;
        this.second = selectedIds;
        this.third = collectionIds;
    }
}
