/*
 * Tracks the selected Toggleable span in a text Layout drawn at an offset inside a view, and
 * redraws only the layout's area when that selection is cleared.
 */
package app.ui.text;

import android.text.Layout;
import android.view.View;

public class TextLinkHelper {
	public Toggleable selectedSpan;

	public final View view;
	public Layout layout;

	public float offsetY;
	public float offsetX;

	public TextLinkHelper(View view, Layout layout) {
		this.view = view;
		this.layout = layout;
	}

	public final void clearSelection() {
		Toggleable span = selectedSpan;
		// Nothing is redrawn when no span is selected.
		if (span != null && span.isSelected()) {
			span.setSelected(false);
			selectedSpan = null;

			invalidateLayoutRegion();
		}
	}

	public final void invalidateLayoutRegion() {
		view.invalidate((int) offsetX, (int) offsetY,
				(int) offsetX + layout.getWidth(),
				(int) offsetY + layout.getHeight());
	}
}
