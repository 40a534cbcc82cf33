/*
 * One dialog click listener serves twelve dialogs. Each constructor takes a different target type
 * and fixes a mode from 0 to 11, and onClick casts target back according to that mode. The
 * branches cover: cancelling a queued download on mobile data, closing the newspaper view,
 * stepping back in or finishing the authorization flow, confirming an alert fragment, running an
 * action, and opening the app's system settings page. They also cover applying settings,
 * cancelling a document reader, sharing library items, setting the auto-cleanup period, closing
 * the radio fragment, and clearing the cache or user data.
 */
package app.gallery;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;

import java.util.Objects;

import app.authorization.AuthorizationController;
import app.common.NetworkUtils;
import app.common.StorageUtils;
import app.common.TaskExecutor;
import app.di.AppComponent4;
import app.registration.AlertDialogFragment;
import app.dispatch.Logger;
import bus.EventBus;
import app.events2.ItemHolder;
import app.library.parser.RefreshAllTask;
import app.radio.ui.RadioListenFragment;
import app.settings.GeneralSettingsFragment;
import garsanor.AppSettings;
import mylibrary.EventHandler;
import mylibrary.MyLibraryViewModel;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogClickListener(AppSettings target) {
        mode = 6;
        this.target = target;
    }
    public DialogClickListener(DocumentReaderActivity target){
        mode = 7;
        this.target = target;
    }
    public DialogClickListener(AlertDialogFragment target){
        mode = 3;
        this.target = target;
    }
    public DialogClickListener(AuthorizationController target){
        mode = 2;
        this.target = target;
    }
    public DialogClickListener(NewspaperView target){
        mode = 1;
        this.target = target;
    }
    public DialogClickListener(MyLibraryItem target){
        mode = 0;
        this.target = target;
    }

    public DialogClickListener(io.reactivex.functions.Action target){
        mode = 4;
        this.target = target;
    }

    /**
     * Overloads are chosen by the argument's static type: a reference typed as FragmentActivity
     * selects mode 11, and a plain Activity selects mode 5.
     */
    public DialogClickListener(Activity target){
        mode = 5;
        this.target = target;
    }

    public DialogClickListener(MyLibraryViewModel target){
        mode = 8;
        this.target = target;
    }

    public DialogClickListener(GeneralSettingsFragment.CleanupOptions target){
        mode = 9;
        this.target = target;
    }

    public DialogClickListener(RadioListenFragment target){
        mode = 10;
        this.target = target;
    }

    public DialogClickListener(FragmentActivity target){
        mode = 11;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                MyLibraryItem item = (MyLibraryItem)target;

                // A download is cancelled only when the item is not subscribed, only a mobile
                // connection is available, and the download is still queued.
                if (!item.isSubscribed && NetworkUtils.isMobileOnlyConnected() && item.isQueued()) {
                    item.cancelDownload();
                }

                break;
            }

             case 1: {
                NewspaperView view = (NewspaperView)target;
                String pendingArticleId = NewspaperView.pendingArticleId;
                Objects.requireNonNull(view);

                // The dialog is cancelled before the view finishes; the view's issue is then
                // posted on the event bus, wrapped in an ItemHolder.
                dialog.cancel();
                view.finish();
                EventBus eventBus = EventBus.instance;
                ItemHolder holder = new ItemHolder(view.issue);
                eventBus.events.post(holder);
                break;
            }

            case 2: {
                AuthorizationController controller = (AuthorizationController)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)controller, "this$0");
                dialog.dismiss();
                // Outside password recovery, the flipper steps back one page with slide-right
                // animations. In recovery mode, the target controller receives onActivityResult(0,
                // 0, null) and this controller finishes.
                if (!controller.isRecoveryPasswordMode()) {
                    ViewFlipper viewFlipper = controller.viewFlipper;
                    if (viewFlipper != null) {
                        viewFlipper.setInAnimation(controller.getActivity(), R.anim.slide_right_in);
                    }
                    if (viewFlipper != null) {
                        viewFlipper.setOutAnimation(controller.getActivity(), R.anim.slide_right_out);
                    }
                    // If there is no flipper, nothing more happens and the controller stays open.
                    if (viewFlipper == null) break;
                    viewFlipper.showPrevious();
                    break;
                }
                Controller targetController = controller.getTargetController();
                if (targetController != null) {
                    targetController.onActivityResult(0, 0, null);
                }

                controller.finish();
                break;
            }

            case 3: {
                ((AlertDialogFragment)target).onConfirmed();
                return;
            }

            case 4: {
                io.reactivex.functions.Action action = (io.reactivex.functions.Action)target;
                try {
                    // Exceptions from the action are logged under the Authorization tag and do not
                    // propagate.
                    action.run();
                } catch (Exception e) {
                    Logger.error("Authorization", e);
                }
                break;
            }

            case 5: {
                Activity activity = (Activity)target;
                Intent intent = new Intent();
                // Opens the system App info screen for this app's package; the request code 22001
                // lets the activity recognise the result when it returns.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, 22001);
                break;
            }

            case 6: {
                ((AppSettings)target).applyChanges();
                break;
            }

            case 7: {
                ((DocumentReaderActivity)target).cancelAndFinish(dialog, which);
                break;
            }

            case 8: {
                MyLibraryViewModel model = (MyLibraryViewModel)target;
                int i = ToolbarActionsView.DEFAULT_ID;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)model, "$model");
                dialog.dismiss();

                io.reactivex.disposables.CompositeDisposable compositeDisposable = model.subscriptions;
                SharingRequest sharingRequest = new SharingRequest(model);
                // Sharing is wrapped as a Completable. SingleDelayWithCompletable subscribes to
                // the items Single only after sharing completes, so the observed items come after
                // the sharing step.
                io.reactivex.internal.operators.completable.CompletableFromAction sharing = new io.reactivex.internal.operators.completable.CompletableFromAction(sharingRequest);
                io.reactivex.Single items = model.observeItems();
                // Results are observed on the main thread, with the work on the scheduler from
                // io.reactivex.schedulers.Schedulers.io().
                io.reactivex.Single itemsAfterSharing = new io.reactivex.internal.operators.single.SingleDelayWithCompletable<>(items, sharing).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                EventHandler eventHandler = new EventHandler(model, 6);
                // ON_ERROR_MISSING sends any error to RxJavaPlugins' global error handler instead
                // of to this model.
                io.reactivex.functions.Consumer consumer = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
                io.reactivex.internal.observers.ConsumerSingleObserver consumerObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(eventHandler, consumer);
                itemsAfterSharing.subscribe(consumerObserver);

                // The observer is added to the model's composite so that disposing that composite
                // stops the chain.
                compositeDisposable.add(consumerObserver);
                break;
            }

            case 9: {
                GeneralSettingsFragment.CleanupOptions autoCleanUpPeriods = (GeneralSettingsFragment.CleanupOptions)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)autoCleanUpPeriods, "$autoCleanUpPeriods");
                dialog.dismiss();

                // the first entry means no automatic cleanup
                int newAutoCleanupValue = -1;
                // The other rows map to BACK_ISSUE_DAYS shifted by one: which 1 reads index 0, and
                // which 3 reads index 2.
                if (which != 0) {
                    newAutoCleanupValue = autoCleanUpPeriods.BACK_ISSUE_DAYS[which - 1];
                }

                // The new value is stored before the refresh is scheduled, so the refresh sees the
                // new period.
                AppComponent4.getInstance().getRemoteConfig().setAutoCleanup(newAutoCleanupValue);
                AppComponent4.getInstance().getMyLibrary().scheduleRefresh();

                return;
            }

            case 10: {
                RadioListenFragment fragment = (RadioListenFragment)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)fragment, "this$0");
                dialog.dismiss();
                fragment.finish();
                return;
            }

             case 11: {
                 FragmentActivity activity = (FragmentActivity)target;
                 String tag = GeneralSettingsFragment.TAG;
                 // The checked row is read from the dialog's list view rather than from which, so
                 // this listener must sit on a button of a single-choice androidx AlertDialog. Row
                 // 0 clears the cache. Row 1 clears the cache and runs a RefreshAllTask labelled
                 // deleteAll on the shared executor. Row 2 clears all application user data. Any
                 // other position, such as no selection, only dismisses the dialog.
                 int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                 if (selectedPosition != 0) {
                     if (selectedPosition != 1) {
                         if (selectedPosition == 2) {
                             ((ActivityManager)activity.getSystemService("activity")).clearApplicationUserData();
                         }
                     } else {
                         StorageUtils.clearCache();
                         MyLibraryCatalog catalog = AppComponent4.getInstance().getMyLibrary();
                         Objects.requireNonNull(catalog);
                         TaskExecutor.shared.execute(new RefreshAllTask(catalog, "MyLibraryCatalog deleteAll"));
                     }
                 } else {
                     StorageUtils.clearCache();
                 }
                 dialog.dismiss();
                 return;
             }
        }
    }
}
