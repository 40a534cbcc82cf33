/*
 * A clickable text span that draws a highlight behind its text while selected; subclasses supply
 * the click action.
 */
package app.ui.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ToggleableClickableSpan extends ClickableSpan implements Toggleable {
	public final int highlightColor;
	public final int textColor;
	public final boolean useLinkColor;
	public final boolean underline;

	public boolean selected;

	public ToggleableClickableSpan(int highlightColor, int textColor, boolean underline) {
		this.highlightColor = highlightColor;
		this.textColor = textColor;
		// Always true here, so updateDrawState paints with textColor and never uses the paint's
		// link color.
		this.useLinkColor = true;
		this.underline = underline;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (useLinkColor) {
			ds.setColor(textColor);
		} else {
			ds.setColor(ds.linkColor);
		}

		if (selected) {
			ds.bgColor = highlightColor;
		} else {
			// Resetting bgColor removes the highlight once the span is deselected.
			ds.bgColor = 0;
		}
		if (underline) {
			ds.setUnderlineText(true);
		}
	}
}
