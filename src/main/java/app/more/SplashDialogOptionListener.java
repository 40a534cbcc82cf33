/*
 * Item-click handler for a popup menu shown from MyLibraryFragment; the value given at
 * construction picks the action. Value 0 dismisses the popup and puts the fragment's view model
 * into its syncing state, while any other value dismisses it and opens a single-choice dialog for
 * the auto-cleanup period.
 */
package app.more;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent4;
import app.gallery.DialogActionListener;
import app.gallery.DialogClickListener;
import app.home2.ListPopup;
import app.ui.menu.MenuNavItem;
import app.settings.GeneralSettingsFragment;
import com.bdfm.bdmag.android.R;
import mylibrary.MyLibraryViewModel;

public final class SplashDialogOptionListener implements MenuNavItem.OnItemClickListener {
    public final ListPopup dialog;
    public final MyLibraryFragment owner;
    public final int value;

    public SplashDialogOptionListener(ListPopup listPopup, MyLibraryFragment myLibraryFragment, int i) {
        this.value = i;
        this.dialog = listPopup;
        this.owner = myLibraryFragment;
    }

    private final void onItemClick$lambda$0(ListPopup listPopup, MyLibraryFragment myLibraryFragment, View view, MenuNavItem menuNavItem, int i) {
        Intrinsics.checkNotNullParameter(myLibraryFragment, "this$0");
        listPopup.dismiss();
        MyLibraryViewModel viewModel = myLibraryFragment.getViewModel();
        // syncing is set before the emissions below, so anything reacting to them already sees it
        // as true.
        viewModel.syncing = true;
        viewModel.loadingState.onNext(Boolean.TRUE);
        // The selection toolbar shows the selection as it stands (none yet): delete and lock start disabled.
        viewModel.selectedItemsState.onNext(viewModel.selectedItems);
        // syncing was set true just above, so the selection is cleared only if something reset it
        // during the emissions.
        if (!viewModel.syncing) {
            viewModel.selectedItems.clear();
        }
    }

    private static void onItemClick$lambda$1(ListPopup listPopup, Controller controller, View view, MenuNavItem menuNavItem, int i) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        listPopup.dismiss();
        // The popup is dismissed even when the controller has no activity; the dialog is then
        // simply not shown.
        Activity activity = controller.getActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Reader_Dark_Dialog_Alert);
            builder.setTitle(R.string.pref_cleanup);
            GeneralSettingsFragment.CleanupOptions cleanupOptions = new GeneralSettingsFragment.CleanupOptions();
            // The pre-checked entry is the options index matching the remote config's auto-cleanup
            // value; the user's choice is handled by a DialogClickListener built on the same
            // options.
            builder.setSingleChoiceItems(cleanupOptions.OPTION_LABELS, cleanupOptions.getDaysOptionIndex(AppComponent4.getInstance().getRemoteConfig().getAutoCleanup()), new DialogClickListener(cleanupOptions));
            builder.setNegativeButton(R.string.btn_cancel, DialogActionListener.cancelAction);
            builder.show();
        }
    }

    @Override
    public final void onItemClick(View view, MenuNavItem menuNavItem, int i) {
        switch (this.value) {
            case 0:
                onItemClick$lambda$0(this.dialog, this.owner, view, menuNavItem, i);
                return;
            default:
                // owner must also be a Conductor Controller, otherwise this cast throws
                // ClassCastException.
                onItemClick$lambda$1(this.dialog, (Controller) this.owner, view, menuNavItem, i);
                return;
        }
    }
}
