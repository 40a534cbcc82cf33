/*
 * A PopupWindow whose internal scroll listener is wrapped through reflection. The wrapper ignores
 * scroll changes once the anchor view has been released. The static block looks up the private
 * fields mAnchor and mOnScrollChangedListener once. The constructor installs the wrapper on this
 * popup, and installScrollWorkaround can also be applied to any other PopupWindow. Errors from
 * dismiss are printed and swallowed.
 */
package app.home2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.bdfm.bdmag.android.R;
import app.di.AppComponent4;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ScrollSafePopupWindow extends PopupWindow {

    /**
     * Null when the lookup fails. installScrollWorkaround then leaves the popup unchanged.
     */
    public static Field anchorField;
    public static Field scrollListenerField;

    static {
        try {
            anchorField = PopupWindow.class.getDeclaredField("mAnchor");
            if (anchorField != null) {
                anchorField.setAccessible(true);
            }
            scrollListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
            if (scrollListenerField != null) {
                scrollListenerField.setAccessible(true);
            }
        } catch (Throwable ex) {
            // A failed lookup only disables the wrapper. Creating the popup still works.
            ex.printStackTrace();
        }
    }

    public ScrollSafePopupWindow(Context context) {
        super(context, null, R.attr.listPopupWindowStyle);
        installScrollWorkaround(this);
    }


    // Wraps the popup's scroll listener so that it is skipped once the anchor view is gone
    public static void installScrollWorkaround(final PopupWindow popup) {
        try {
            if (anchorField == null || scrollListenerField == null)
                return;

            // Reads the listener the PopupWindow constructor already set. That is why the wrapper
            // must be installed after construction.
            final ViewTreeObserver.OnScrollChangedListener original =
                    (ViewTreeObserver.OnScrollChangedListener) scrollListenerField.get(popup);

            // The wrapper calls the original listener, so normal scrolling behaviour stays the
            // same while the anchor exists.
            scrollListenerField.set(popup, new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    try {
                        // The anchor is held as a WeakReference<View>. A null reference, or a
                        // referent that has been collected, skips the update.
                        WeakReference<View> mAnchor = (WeakReference<View>) anchorField.get(popup);
                        if (mAnchor == null || mAnchor.get() == null) {
                            return;
                        }
                        original.onScrollChanged();

                    } catch (Throwable ex) {
                        // Exceptions from the original listener are swallowed. Their stack traces
                        // are printed only in debuggable builds.
                        if ((AppComponent4.getInstance().appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable ex) {
            Log.d("PopupWindowEx", "Exception while installing workaround OnScrollChangedListener", ex);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
