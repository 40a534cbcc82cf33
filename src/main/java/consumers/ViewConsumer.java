package consumers;

import android.view.View;

import com.bdfm.bdmag.android.R;

import io.reactivex.functions.Consumer;

/**
 * Applies a flag to a view. Kind 1 (the downloads screen's root view and its edit-mode flag, the
 * library view model's loadingState that its thumbnails read as edit mode): the selection toolbar
 * shows while the flag is true. Kind 2: the view itself shows while the flag is true. Otherwise the
 * view is gone.
 */
public final class ViewConsumer implements Consumer<Boolean> {
    public final View view;
    public final int kind;

    public ViewConsumer(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Boolean flag) {
        if (kind == 1) {
            view.findViewById(R.id.toolbar).setVisibility(Boolean.TRUE.equals(flag) ? View.VISIBLE : View.GONE);
        } else if (kind == 2) {
            view.setVisibility(Boolean.TRUE.equals(flag) ? View.VISIBLE : View.GONE);
        }
    }
}
