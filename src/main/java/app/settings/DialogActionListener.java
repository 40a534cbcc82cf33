/*
 * Handles a dialog button press in one of two ways, chosen by the type given at construction. Type
 * 0 shows a long toast and builds a log archive on an RxJava io thread. It passes the result
 * through a flat-map step and delivers the outcome on the main thread to one of two
 * LogResultCallback instances. Any other type hands the context to the feedback email helper. Both
 * paths dismiss the dialog before returning.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.bdfm.bdmag.android.R;

import java.text.SimpleDateFormat;

import app.dispatch.LogArchiveTask;
import app.logs.LogResultCallback;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.schedulers.Schedulers;
import app.status.ResponseMapper;
import app.util.Values;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects log collection; every other value selects the feedback email.
     */
    public final int type;
    public final Context context;

    public DialogActionListener(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0: {
                Context context = this.context;
                Toast.makeText(context, context.getResources().getString(R.string.gathering_logs), Toast.LENGTH_LONG).show();
                // Gather the logs in the background, then report the result on the main thread
                LogArchiveTask task = new LogArchiveTask();
                // SingleFromCallable runs the task only when subscribed, so no work starts until
                // subscribe is called below.
                Single result = new SingleFromCallable<>(task);
                SimpleDateFormat dateFormat = Values.dateFormat;
                Scheduler scheduler = Schedulers.io();
                // subscribeOn places the callable on the io scheduler, and observeOn keeps the
                // following flat-map step on io as well.
                Single scheduled = result.subscribeOn(scheduler).observeOn(scheduler);
                // The mapper turns the archive result into another Single; switching to the main
                // thread here means both callbacks run there.
                Single mapped = new SingleFlatMap<>(scheduled, ResponseMapper.FILE_UPLOADER).observeOn(AndroidSchedulers.mainThread());
                // Codes 1 and 2 tell the success consumer apart from the error consumer within the
                // same callback class.
                LogResultCallback onSuccess = new LogResultCallback(context, 1);
                LogResultCallback onError = new LogResultCallback(context, 2);
                // Nothing keeps a handle to this observer, so the chain keeps running after the
                // dialog is dismissed below.
                mapped.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
                dialogInterface.dismiss();
                return;
            }
            default: {
                Context context = this.context;
                FeedbackEmailHelper.sendFeedbackEmail(null, context);
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
