/*
 * Decides whether a library issue may be opened while the app runs in offline mode, and keeps an
 * offline-access time in the "lasttime" preferences under key "_". openNewspaper runs the callback
 * at once unless offline mode is on and isOfflineExpired holds. In that case it either fetches
 * through a RequestTask on the io scheduler, with a progress indicator, and hands the outcome to a
 * CursorMapper that holds the callback, or, with no connection, shows an alert and drops the
 * callback. getLastOfflineTime, isOfflineAccessValid and saveOfflineTime all read or write that
 * same stored key.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import app.authorization.DismissDialogListener;
import app.di.AppComponent4;
import app.dispatch2.RequestTask;
import app.dispatch2.TaskDispatcher;
import app.dispatch6.CursorMapper;
import app.progress.ProgressTransformer;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import java.util.Calendar;
import java.util.Date;

public final class Analytics2 {

    public static final void openNewspaper(final Activity context, io.reactivex.disposables.CompositeDisposable disposable, ServiceIssueInfo newspaper, kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        final MyLibraryItem myItem;
        Intrinsics.checkNotNullParameter(context, "activity");
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        if (newspaper instanceof MyLibraryItem) {
            myItem = (MyLibraryItem)newspaper;
        } else {
            myItem = null;
        }
        // An issue that is not a MyLibraryItem ends here, and its callback is never invoked.
        if (myItem == null) {
            return;
        }
        // The callback runs directly when offline mode is off, or when it is on and
        // isOfflineExpired returns false.
        if (AppComponent4.getInstance().getAppSettings().appMode.isOfflineMode && isOfflineExpired(myItem, context)) {
            if (NetworkUtils.isConnected()) {
                // The task runs on the io scheduler, its result comes back on the main thread, and
                // ProgressTransformer wraps it using the activity.
                io.reactivex.Single request = io.reactivex.Single.fromCallable(new RequestTask(myItem)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(new ProgressTransformer<>(context));
                TaskDispatcher dispatcher = TaskDispatcher.PRINT_ERROR;
                // doOnError passes failures to TaskDispatcher.PRINT_ERROR, and the BiConsumer
                // subscriber then receives either the value or the error, together with the
                // newspaper and callback.
                io.reactivex.disposables.Disposable subscription = request.doOnError(dispatcher).subscribe((io.reactivex.functions.BiConsumer) new CursorMapper(context, newspaper, callback));
                // With a null disposable the subscription is kept nowhere, so it is not disposed
                // along with the caller's other work.
                if (disposable != null) {
                    disposable.add(subscription);
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.Theme_Reader_Info_Dialog_Alert);
                alert.setMessage(R.string.read_expired_offline);
                DismissDialogListener dismissListener = DismissDialogListener.dismissOnly2;
                alert.setPositiveButton(R.string.btn_ok, dismissListener);
                alert.show();
            }
        } else {
            callback.invoke();
        }

    }

    /** openNewspaper under the name the openers call. */
    public static final void checkAccess(Activity context, io.reactivex.disposables.CompositeDisposable disposable, ServiceIssueInfo newspaper, kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        openNewspaper(context, disposable, newspaper, callback);
    }

    public static final long getLastOfflineTime(Context context) {
        // When nothing is stored, the default is the time of this read.
        return context.getSharedPreferences("lasttime", 0).getLong("_", System.currentTimeMillis());
    }

    public static final boolean isOfflineAccessValid(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // True only while the stored time lies ahead of now. With nothing stored, the default
        // equals the read time, which is never later than the second clock read, so the result is
        // false.
        return getLastOfflineTime(context) > System.currentTimeMillis();
    }

    public static final boolean isOfflineExpired(MyLibraryItem item, Context context) {
        boolean z;
        Date issueDate = item.issueDate;
        // z is true only when the issue has a date that is before now. A null date counts as not
        // past.
        if ((issueDate == null || !issueDate.before(Calendar.getInstance().getTime()))) {
            z = false;
        } else {
            z = true;
        }

        // Returns false only when the issue date is not past and the stored time is not ahead. For
        // example, an issue dated yesterday gives true, and an issue dated tomorrow with nothing
        // stored gives false.
        if (!z && !isOfflineAccessValid(context)) {
            return false;
        } else {
            return true;
        }

    }

    public static final void saveOfflineTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("lasttime", 0);
        Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPreferences(\"lasttime\", 0)");
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // Math.max keeps a stored future time from moving back. Otherwise the current time is
        // written, and because of the default, a first save writes now.
        editor.putLong("_", Math.max(getLastOfflineTime(context), System.currentTimeMillis()));
        // apply commits to disk in the background, but later reads through these preferences see
        // the new value at once.
        editor.apply();

    }
}
