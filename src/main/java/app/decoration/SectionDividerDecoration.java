/*
 * Spaces the pages of a strip so that facing pages sit together. The constructor scans the
 * PageMeta list once and records in sectionStarts the index of each odd page that directly follows
 * the previous page's number. getItemOffsets then gives every item a start-side gap of spacing,
 * except at those indices, where the gap is 0 and the page sits flush against its neighbour. With
 * orientation 0 the first item gets half a gap, the last gets a full end gap and the top and
 * bottom get half a gap each; any other orientation zeroes the outer edges and the vertical
 * offsets.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import app.social.PageMeta;

public final class SectionDividerDecoration extends RecyclerView.ItemDecoration {
	public final int orientation;
	public final boolean reversed;
	public final int spacing;
	/**
	 * Item indices that get no start-side gap; this set is filled only by the constructor.
	 */
	public Set<Integer> sectionStarts;
	/**
	 * Remains 0 when the page list is empty; it is used to detect the last item.
	 */
	public int itemCount;


	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		switch (orientation) {
			case 0: {
				Intrinsics.checkNotNullParameter(outRect, "outRect");
				Intrinsics.checkNotNullParameter(view, "view");
				Intrinsics.checkNotNullParameter(parent, "parent");
				Intrinsics.checkNotNullParameter(state, "state");
				int pos = parent.getChildLayoutPosition(view);
				int spaceBetweenItems = 0;
				// A position of 0, or -1 for a child that has no layout position, always gets the
				// full gap, because the set only matters for later items.
				if (pos <= 0 || !sectionStarts.contains(pos)) {
					spaceBetweenItems = spacing;
				}

				if (reversed) {
					outRect.right = spaceBetweenItems;
				} else {
					outRect.left = spaceBetweenItems;
				}

				// Overrides the gap set above, so the first item gets only spacing / 2, using
				// integer division: for example, a spacing of 9 gives 4.
				if (pos == 0) {
					if (reversed) {
						outRect.right = spacing / 2;
					} else {
						outRect.left = spacing / 2;
					}
				} else if (pos == itemCount - 1) {
					if (reversed) {
						outRect.left = spacing;
					} else {
						outRect.right = spacing;
					}
				}

				// Half a gap above and below each item, so that a neighbouring row or strip sees a
				// full gap between them.
				outRect.bottom = outRect.top = spacing / 2;
				return;
			}
			default: {
				Intrinsics.checkNotNullParameter(outRect, "outRect");
				Intrinsics.checkNotNullParameter(view, "view");
				Intrinsics.checkNotNullParameter(parent, "parent");
				Intrinsics.checkNotNullParameter(state, "state");
				int pos = parent.getChildLayoutPosition(view);
				int spaceBetweenItems;
				// Same start-gap rule as orientation 0, written the other way round.
				if (pos > 0 && sectionStarts.contains(pos)) {
					spaceBetweenItems = 0;
				} else {
					spaceBetweenItems = spacing;
				}

				if (reversed) {
					outRect.right = spaceBetweenItems;
				} else {
					outRect.left = spaceBetweenItems;
				}

				// The outer edges are cleared here, so that the first and last items touch the
				// strip's ends.
				if (pos == 0) {
					if (reversed) {
						outRect.right = 0;
					} else {
						outRect.left = 0;
					}
				} else if (pos == itemCount - 1) {
					if (reversed) {
						outRect.left = 0;
					} else {
						outRect.right = 0;
					}
				}

				outRect.top = 0;
				outRect.bottom = 0;
				return;
			}
		}
	}

	public SectionDividerDecoration(boolean reversed, int spacing, List pages, int orientation) {
		this.orientation = orientation;
		// Starts at -1, so the first page can never count as directly following a previous page.
		int previousPageNumber = -1;
		int i = 0;
		// Both branches set the same fields and run the same scan.
		if (orientation != 1) {
			this.reversed = reversed;
			this.spacing = spacing;
			this.sectionStarts = new LinkedHashSet<>();
			if (!pages.isEmpty()) {
				this.itemCount = pages.size();
				this.sectionStarts = new LinkedHashSet<>();

				// Example: page numbers 1, 2, 3, 4, 5 give the set {2, 4}, because pages 3 and 5
				// are odd and follow 2 and 4 directly, so page 2 pairs with 3 and page 4 pairs
				// with 5.
				for (Iterator iterator = pages.iterator(); iterator.hasNext(); ++i) {
					PageMeta itemMeta = (PageMeta) iterator.next();
					int pageNumber = itemMeta.pageNumber;
					// An odd page directly following the previous page gets no spacing before it
					if (previousPageNumber == pageNumber - 1 && pageNumber % 2 == 1) {
						this.sectionStarts.add(i);
					}

					previousPageNumber = itemMeta.pageNumber;
				}
			}
			return;
		}
		this.reversed = reversed;
		this.spacing = spacing;
		this.sectionStarts = new LinkedHashSet<>();
		if (!pages.isEmpty()) {
			this.itemCount = pages.size();
			this.sectionStarts = new LinkedHashSet<>();

			for (Iterator iterator = pages.iterator(); iterator.hasNext(); ++i) {
				PageMeta itemMeta = (PageMeta) iterator.next();
				int pageNumber = itemMeta.pageNumber;
				if (previousPageNumber == pageNumber - 1 && pageNumber % 2 == 1) {
					this.sectionStarts.add(i);
				}

				previousPageNumber = itemMeta.pageNumber;
			}
		}

	}


}
