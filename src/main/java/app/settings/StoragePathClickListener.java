/*
 * Applies the storage location picked from a dialog list. The chosen row's tag gives a
 * GeneralSettingsFragment.StorageLocation. If the library holds no items, the directory is set at
 * once and the preference summary refreshed. Otherwise a confirmation dialog offers yes, no and
 * cancel, and the yes and no listeners each receive the target directory. Nothing happens unless
 * the adapter holds more than one row.
 */
package app.settings;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.bdfm.bdmag.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.di.AppComponent4;
import app.ui.menu.MenuNavItem;

public class StoragePathClickListener implements DialogInterface.OnClickListener {
    public final BaseAdapter adapter;
    public final FragmentActivity activity;
    public final Preference preference;
    public final List items;

    public StoragePathClickListener(BaseAdapter adapter, FragmentActivity activity, Preference preference, List items) {
        this.adapter = adapter;
        this.activity = activity;
        this.preference = preference;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int selectedPosition) {
        // With one row or none there is no other location to switch to, so the click does nothing.
        if (adapter.getCount() > 1) {
            FragmentActivity activity = this.activity;
            Preference preference = this.preference;
            // The clicked position indexes items directly, so that list must follow the adapter's
            // row order.
            GeneralSettingsFragment.StorageLocation location = (GeneralSettingsFragment.StorageLocation) ((MenuNavItem) items.get(selectedPosition)).tag;
            String tag = GeneralSettingsFragment.TAG;

            // file stays null when the location is enabled and becomes its first path when it is
            // not; that value is what every branch below passes on.
            File file = null;
            if (!location.enabled) {
                file = location.firstPath;
            }
            // The cast requires getItems to return an ArrayList. An empty library has nothing to
            // move, so the directory is set directly and no dialog is shown.
            if (((ArrayList) AppComponent4.getInstance().getMyLibrary().getItems()).isEmpty()) {
                AppComponent4.getInstance().getRemoteConfig().setSelectedDir(file);
                GeneralSettingsFragment.updateStoragePathSummary(preference);
                return;
            }
            // Existing downloads: ask whether they should be moved to the new location
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert);
            builder.setTitle(R.string.data_storage_path);
            StringBuilder sb = new StringBuilder();
            // The message is the move question, then a line break, then the location's label.
            sb.append(AppComponent4.getInstance().appContext.getString(R.string.do_you_want_move_files));
            sb.append("\n");
            sb.append(location.label);
            builder.setMessage(sb.toString());

            // Yes and no get the same file and preference, so both act on the chosen location;
            // cancel does nothing.
            builder.setPositiveButton(R.string.btn_yes, new ClearDownloadsListener(file, preference, activity));
            builder.setNegativeButton(R.string.btn_no, new DeleteFileListener(file, preference));
            builder.setNeutralButton(R.string.btn_cancel, new NoOpDialogListener());
            AlertDialog alertDialog = builder.create();

            alertDialog.show();
        }
    }
}
