package errors;

import android.content.Context;

/** Shows a failed request's error as a short toast in this context (see ActionHandler kind 18). */
public class ErrorToaster {
    public final Context context;

    public ErrorToaster(Context context) {
        this.context = context;
    }
}
