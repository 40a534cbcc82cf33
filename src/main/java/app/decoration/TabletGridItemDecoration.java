package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;

import app.resources.ScreenUtils;

/**
 * Decoration class to adjust spacing between grid items taking into account the starting position of the grid.
 * <br/><br/>
 * Example:
 * <br/>
 * Assuming we have a gird of 3 columns.<br/>
 * Assuming the starting position argument is 2.<br/>
 * Then there would be no spacing between positions 0 and 1.<br/>
 * And there would be spacing between positions 2 and 3.<br/>
 * <br/>
 * Using the modulus operator, we can calculate the number to add to the position number to determine where the spacing should go;
 * <br/><br/>
 * (pos + startPos + 1) % spanCount<br/>
 * (0 + 2 + 1) % 3 = 0<br/>
 * (1 + 2 + 1) % 3 = 1<br/>
 * (2 + 2 + 1) % 3 = 2<br/>
 * (3 + 2 + 1) % 3 = 0<br/>
 * (4 + 2 + 1) % 3 = 1<br/>
 */
public class TabletGridItemDecoration extends RecyclerView.ItemDecoration {

	public static final int padding = ScreenUtils.dpToPx(16);
	public int spanCount = 0;
	public int startIndex = 0;

	public TabletGridItemDecoration() {
	}

	/**
	 * Constructor
	 *
	 * @param spanCount  number of distinct columns
	 * @param startIndex number of leading positions that get no column spacing
	 */
	public TabletGridItemDecoration(int spanCount, int startIndex) {
		this.spanCount = spanCount;
		this.startIndex = startIndex;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Placeholder cells get no horizontal offset and skip the column logic entirely.
		if (view.getTag(R.string.home_feed_show_placeholder) != null) {
			outRect.left = 0;
			outRect.right = 0;
			return;
		} else if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
			boolean isLeft = (boolean) view.getTag(R.string.home_feed_single_cell_is_left);
			int left = isLeft ? padding : padding / 2;
			int right = isLeft ? padding / 2 : padding;
			// Single cells carry full padding on their outer side and half on the inner side; with
			// 16dp padding that is 16dp outer, 8dp inner, 16dp top and bottom.
			view.setPadding(left, padding, right, padding);
		}
		int pos = parent.getChildAdapterPosition(view);
		// If it has two or more columns
		if (spanCount > 1) {
			int width = view.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_item_padding_tablet);
			// Shifts the column index by the leading positions so that i is 1 for the first column
			// and 0 for the last.
			int i = (pos + startIndex + 1) % spanCount;
			boolean col0 = i == 0;
			boolean col1 = i == 1;
			// Only apply to elements at or after the startIndex
			if (pos > startIndex - 1) {
				// For the 2-column case:
				if (spanCount == 2) {
					// last column: half the gap on the left, full padding on the right
					if (col0) {
						outRect.left = width / 2;
						outRect.right = width;
					}
					// first column: full padding on the left, half the gap on the right
					else if (col1) {
						outRect.left = width;
						outRect.right = width / 2;
					}
					// For the 3-column case:
				} else if (spanCount == 3) {
					// last column: a third of the gap on the left, full padding on the right
					if (col0) {
						outRect.left = width / 3;
						outRect.right = width;
					}
					// first column: full padding on the left, a third of the gap on the right
					else if (col1) {
						outRect.left = width;
						outRect.right = width / 3;
						// The middle column has equal padding to its right and left
					} else {
						// With a 90px gap the middle column gets 60px per side, matching the 90 +
						// 30 of the outer columns so all three cells keep equal width.
						outRect.left = outRect.right = (width * 2) / 3;
					}
				}
				// Any other column count gets no horizontal offsets
				else {
					outRect.left = 0;
					outRect.right = 0;
				}
			}
		}
	}
}
