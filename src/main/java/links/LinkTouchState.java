package links;

import android.text.Layout;
import android.widget.TextView;

/**
 * Touch state of the links in one text view: the text layout and the offsets that turn touch
 * coordinates into layout coordinates, and the link the finger is down on.
 */
public final class LinkTouchState {
    public final TextView widget;
    public Layout layout;
    public int offsetX;
    public int offsetY;
    public LinkSpan pressedLink;

    public LinkTouchState(TextView widget) {
        this.widget = widget;
        this.layout = widget.getLayout();
    }

    /** Releases the pressed link, if any, and redraws the text. */
    public void clearPressedLink() {
        if (pressedLink != null) {
            pressedLink.setPressed(false);
            pressedLink = null;
            invalidateWidget();
        }
    }

    public void invalidateWidget() {
        widget.invalidate();
    }
}
