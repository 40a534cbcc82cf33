/*
 * Item decoration that insets every child on the left by leftOffset, except the first adapter item
 * in a layout that is not a GridLayoutManager, which gets 0; under a grid layout every item is
 * inset.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LeftOffsetDecoration extends RecyclerView.ItemDecoration {

	public int leftOffset;

	public LeftOffsetDecoration(int leftOffset) {
		this.leftOffset = leftOffset;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (parent.getLayoutManager() instanceof GridLayoutManager || parent.getChildAdapterPosition(view) != 0) {
			outRect.left = leftOffset;
		} else {
			outRect.left = 0;
		}

	}
}
