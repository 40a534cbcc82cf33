/*
 * On confirm, makes targetFile the selected storage directory and refreshes the path summary. It
 * then shows a non-cancelable progress dialog while every library item is moved there off the main
 * thread. LibraryMoveMapper turns each item into a Completable. flatMapCompletable completes once
 * all of them finish, and then ProgressDialogAction with mode 2 runs on the main thread. Errors go
 * to the shared error consumer under the general settings tag.
 */
package app.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.preference.Preference;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.utils.LibraryMoveMapper;

import app.article3.ErrorConsumers;

import java.io.File;

public class ClearDownloadsListener implements DialogInterface.OnClickListener {

    public final File targetFile;
    public final Preference preference;
    public final Activity activity;

    public ClearDownloadsListener(File targetFile,  Preference preference, Activity activity) {
        this.targetFile = targetFile;
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // updateStoragePathSummary reads selectedDir from remote config, so the directory must be
        // set before the summary is refreshed.
        AppComponent4.getInstance().getRemoteConfig().setSelectedDir(targetFile);
        GeneralSettingsFragment.updateStoragePathSummary(preference);
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "",
                AppComponent4.getInstance().appContext.getString(R
                        .string.dlg_processing), false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The moves run on the io scheduler and completion is observed on the main thread, where
        // the progress dialog can be touched.
        io.reactivex.Observable.fromIterable(AppComponent4.getInstance().getMyLibrary()
                .getItemsCopy()).flatMapCompletable(new LibraryMoveMapper(targetFile))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogAction(progressDialog, 2),
                        ErrorConsumers.errorConsumer(GeneralSettingsFragment.TAG));

    }

}
