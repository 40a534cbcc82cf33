/*
 * When run, applies a colour filter to one compound drawable of an action menu item view; it is
 * meant to be posted to that view.
 */
package app.home2;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ColorFilterRunnable implements Runnable {

    public final View view;
    public final int index;
    public final PorterDuffColorFilter filter;

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.view;
        ((ActionMenuItemView) view).getCompoundDrawables()[this.index].mutate().setColorFilter(this.filter);
    }

    public ColorFilterRunnable(View view, int index, PorterDuffColorFilter filter) {
        this.view = view;
        this.index = index;
        this.filter = filter;
    }
}
