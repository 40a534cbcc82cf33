package app.logs;

import android.content.Context;
import android.widget.Toast;

import com.bdfm.bdmag.android.R;

import app.dispatch.Logger;
import app.settings.FeedbackEmailHelper;
import io.reactivex.functions.Consumer;

/**
 * End of sending the gathered logs. Kind 1 gets the address the logs were uploaded to and opens
 * the feedback e-mail with it; kind 2 gets the failure, tells the user the logs could not be sent
 * and opens the feedback e-mail without them.
 */
public final class LogResultCallback implements Consumer<Object> {
    public final Context context;
    public final int kind;

    public LogResultCallback(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        if (kind == 1) {
            FeedbackEmailHelper.sendFeedbackEmail(result != null ? result.toString() : null, context);
            return;
        }
        if (result instanceof Throwable) {
            Logger.error("Logs", (Throwable) result);
        }
        Toast.makeText(context, context.getString(R.string.logs_upload_failed), Toast.LENGTH_LONG).show();
        FeedbackEmailHelper.sendFeedbackEmail(null, context);
    }
}
