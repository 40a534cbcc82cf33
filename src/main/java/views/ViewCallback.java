package views;

import android.view.View;

/** Binds a menu entry's inflated font-size layout: its seek bar and its larger/smaller buttons. */
public interface ViewCallback {
    void bindFontSizeView(View view);
}
