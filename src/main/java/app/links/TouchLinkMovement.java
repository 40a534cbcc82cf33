package app.links;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import app.payment.PaymentHandler;

/**
 * Link movement for texts whose links lead inside the app: a tap on a link hands its address to
 * the listener instead of opening it; other touches behave as in LinkMovementMethod.
 */
public class TouchLinkMovement extends LinkMovementMethod {
    private final PaymentHandler.ReturnListener listener;

    public TouchLinkMovement(PaymentHandler.ReturnListener listener) {
        this.listener = listener;
    }

    public static TouchLinkMovement create(PaymentHandler.ReturnListener listener) {
        return new TouchLinkMovement(listener);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Layout layout = widget.getLayout();
            if (layout != null) {
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                if (links.length > 0) {
                    listener.onReturnToPayment(links[0].getURL());
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
