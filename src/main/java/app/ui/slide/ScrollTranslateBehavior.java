/*
 * Slides a toolbar container and a list of views as scroll deltas arrive, and tints the toolbar as
 * it goes. onTintChanged gets the total offset and the latest step. A negative step brings the
 * container back toward translation 0 and draws the views back to their gap offsets. A positive
 * step moves the container up and the views down.
 */
package app.ui.slide;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.home2.ToolbarTinter;
import pager.SelectPageRunnable;

public abstract class ScrollTranslateBehavior extends ToolbarTinter {
	public boolean dragging;
	public boolean collapsed;

	/**
	 * Starts untranslated and tinted, and posts the page selection for pos so that it runs after
	 * the current UI work.
	 */
	public ScrollTranslateBehavior(ViewGroup container, boolean originalState, int pos, List<View> items) {
		super(container, items, false);
		container.setTranslationY(0);

		this.collapsed = originalState;

		applyTint(true);
		container.post(new SelectPageRunnable(this, pos));
	}

	@Override
	public void onTintChanged(int overallDy, int thisDy) {
		dragging = false;

		if (thisDy < 0) {
			if (container != null) {
				// Partway through: with height 100 and overallDy -40, the container sits at -40,
				// untinted.
				if (overallDy < 0 && 0 - overallDy < container.getHeight()) {
					applyTint(false);
					container.setTranslationY(overallDy - 0);
				} else if (overallDy <= 0 - container.getHeight()) {
					applyTint(true);
					container.setTranslationY(Math.min(0,-overallDy));
					return;
				} else {
					applyTint(false);
					// Clamps to one height first; for example, from -100 a step of -30 gives -70,
					// and the result never goes above 0.
					if (container.getTranslationY() < -container.getHeight()) {
						container.setTranslationY(-container.getHeight());
					}
					container.setTranslationY(Math.min(0, container.getTranslationY() - thisDy));
				}
			}

			if (items != null) {
				for (View item : items) {
					Integer yGap = (Integer) item.getTag(-1593835520);
					int gapSize = yGap != null ? yGap : 0;
					if (item.getTranslationY() - gapSize > 0) {
						item.setTranslationY(Math.max(gapSize, item.getTranslationY() + thisDy));
					}
				}
			}
		}
		else if (thisDy > 0) {
			if (container != null) {
				if (overallDy > container.getHeight()) {
					container.setTranslationY(container.getTranslationY() - thisDy);
				}
			}

			if (items != null) {
				int index = 0;
				for (View item : items) {
					int containerHeight = ((View)item.getParent()).getHeight();

					if (item.getVisibility() == View.VISIBLE && item.getY() < containerHeight) {
						item.setTranslationY(Math.min(item.getHeight(), item.getTranslationY() + thisDy));
					} else if (index < items.length - 1) {
						View nextItem = items[index + 1];
						if (nextItem.getVisibility() == View.VISIBLE) {
							Integer yGap = (Integer) item.getTag(-1577058304);
							int gapSize = yGap != null ? yGap : 0;
							int itemHeight = item.getHeight();
							item.setTranslationY(Math.min(itemHeight + nextItem.getHeight() - gapSize, item.getTranslationY() + thisDy));
						}
					}
					index++;
				}
			}
		}
	}
}
