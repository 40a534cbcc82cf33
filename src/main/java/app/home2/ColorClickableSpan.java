/*
 * A clickable span drawn in the colour held in its color field; subclasses supply onClick.
 */
package app.home2;

import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColorClickableSpan extends ClickableSpan {
    public int color;
    public ColorStateList colors;

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Set after the superclass call, so it replaces the link colour super applies while other
        // draw state such as underline stays.
        textPaint.setColor(this.color);
    }
}
