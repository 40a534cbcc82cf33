package consumers;

import android.view.View;

import com.bdfm.bdmag.android.R;

import io.reactivex.functions.Consumer;

/**
 * Applies a flag to a view. Kind 1 (a screen's root view and its loading flag): the view's
 * progress indicator shows while the flag is true. Kind 2: the view itself shows while the flag is
 * true. Otherwise the view is gone.
 */
public final class ViewConsumer implements Consumer<Boolean> {
    public final View view;
    public final int kind;

    public ViewConsumer(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Boolean loading) {
        if (kind == 1) {
            View progress = view.findViewById(R.id.progress);
            if (progress != null) {
                progress.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
            }
        } else if (kind == 2) {
            view.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
        }
    }
}
