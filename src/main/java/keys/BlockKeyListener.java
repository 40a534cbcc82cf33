package keys;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.controller.CreatePostController;

/**
 * Backspace at the start of an empty post block removes that block and moves the caret to the
 * end of the text field before it. The title (child 0) is never removed.
 */
public final class BlockKeyListener implements View.OnKeyListener {
    public final CreatePostController controller;

    public BlockKeyListener(CreatePostController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN || !(view instanceof EditText)) {
            return false;
        }
        EditText editText = (EditText) view;
        if (editText.length() > 0) {
            return false;
        }
        ViewGroup container = controller.contentContainer;
        int index = container.indexOfChild(view);
        if (index <= 0) {
            return false;
        }
        container.removeView(view);
        View previous = container.getChildAt(index - 1);
        if (previous instanceof EditText) {
            EditText previousText = (EditText) previous;
            previousText.requestFocus();
            previousText.setSelection(previousText.length());
        } else if (previous != null) {
            previous.requestFocus();
        }
        return true;
    }
}
