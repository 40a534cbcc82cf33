package app.progress;

import android.app.ProgressDialog;
import android.content.Context;

import com.bdfm.bdmag.android.R;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

/**
 * Shows a modal progress dialog on the given context while the composed stream runs: it opens on
 * subscribe and closes when the stream succeeds, fails or is disposed. Compose it after
 * observeOn(mainThread), since the dialog is shown on the subscribing thread.
 */
public final class ProgressTransformer<T> implements SingleTransformer<T, T>, ObservableTransformer<T, T>,
        MaybeTransformer<T, T>, CompletableTransformer {

    private final Context context;
    private final int messageRes;

    public ProgressTransformer(Context context) {
        this(context, R.string.dlg_loading);
    }

    public ProgressTransformer(Context context, int messageRes) {
        this.context = context;
        this.messageRes = messageRes;
    }

    private ProgressDialog show() {
        if (context == null) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(messageRes));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // the window is gone (activity finishing): the stream runs without a dialog
            return null;
        }
        return dialog;
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window was already detached
            }
        }
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return Single.defer(() -> {
            ProgressDialog dialog = show();
            return upstream.doFinally(() -> dismiss(dialog));
        });
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return Observable.defer(() -> {
            ProgressDialog dialog = show();
            return upstream.doFinally(() -> dismiss(dialog));
        });
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        return Maybe.defer(() -> {
            ProgressDialog dialog = show();
            return upstream.doFinally(() -> dismiss(dialog));
        });
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        return Completable.defer(() -> {
            ProgressDialog dialog = show();
            return upstream.doFinally(() -> dismiss(dialog));
        });
    }
}
