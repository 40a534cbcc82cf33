package popups;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.ui.dispatch2.ClickDispatcher;

/**
 * A popup holding filter choices; its apply button tells the listener to apply them and closes the
 * popup.
 */
public class FilterPopup extends PopupWindow {

    public interface Listener {
        void apply();
    }

    public FilterPopup(View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** Wires the popup's apply button to listener. */
    public void bindApply(View applyButton, Listener listener) {
        applyButton.setOnClickListener(new ClickDispatcher(listener, this));
    }
}
