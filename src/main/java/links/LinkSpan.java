package links;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link in a text view that shows a pressed state: while the finger is down on it the link is drawn
 * over a highlight background.
 */
public abstract class LinkSpan extends ClickableSpan {
    /** Background behind the pressed link. */
    public final int pressedColor;
    public boolean pressed;

    public LinkSpan(int pressedColor) {
        this.pressedColor = pressedColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.bgColor = pressed ? pressedColor : 0;
    }
}
