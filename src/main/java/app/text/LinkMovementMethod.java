package app.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that hands a tapped URL to a listener instead of opening it.
 */
public class LinkMovementMethod extends android.text.method.LinkMovementMethod {

    public interface LinkClickListener {
        void onClick(String url);
    }

    public final LinkClickListener listener;

    public LinkMovementMethod(LinkClickListener listener) {
        this.listener = listener;
    }

    public static LinkMovementMethod getInstance(LinkClickListener listener) {
        return new LinkMovementMethod(listener);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        if (links.length == 0) {
            return super.onTouchEvent(widget, buffer, event);
        }
        Selection.removeSelection(buffer);
        if (listener != null) {
            listener.onClick(links[0].getURL());
        }
        return true;
    }
}
