package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.bdfm.bdmag.android.R;

import java.text.SimpleDateFormat;

import app.dispatch.LogArchiveTask;
import app.logs.LogResultCallback;
import app.reactive.AsyncResult;
import app.reactive.TaskScheduler;
import app.reactive.android.MainThread;
import app.reactive.observers.CallbackObserver;
import app.reactive.ops.CallableResult;
import app.reactive.ops.MappedResult;
import app.reactive.pool.SchedulerPool;
import app.status.ResultMapper;
import app.util.Values;

/**
 * Type 0 gathers logs; any other type sends a feedback email.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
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
                // The toast appears before the work starts, since gathering runs in the background
                // and may take a while.
                Toast.makeText(context, context.getResources().getString(R.string.gathering_logs), Toast.LENGTH_LONG).show();
                // Gather the logs in the background, then report the result on the main thread
                LogArchiveTask task = new LogArchiveTask();
                AsyncResult result = new CallableResult<>(task, 1);
                SimpleDateFormat dateFormat = Values.dateFormat;
                TaskScheduler scheduler = SchedulerPool.background;
                // Both the work and its first delivery use the background scheduler; only the
                // mapped result is moved to the main thread so the callbacks can touch the UI.
                AsyncResult scheduled = result.runOn(scheduler).deliverOn(scheduler);
                ResultMapper mapper = ResultMapper.INSTANCE;
                AsyncResult mapped = new MappedResult<>(scheduled, mapper).deliverOn(MainThread.scheduler());
                LogResultCallback onSuccess = new LogResultCallback(context, 1);
                LogResultCallback onError = new LogResultCallback(context, 2);
                mapped.observe(new CallbackObserver<>(onSuccess, onError));
                // The dialog is dismissed right away; the result arrives later through the
                // callbacks.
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
