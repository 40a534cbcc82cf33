/*
 * Item decoration that gives each child a bottom offset of bottomOffset pixels unless the child's
 * exact runtime class is in the excluded list; because List.contains compares the classes with
 * equals, subclasses of an excluded class still get the offset.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
	public int bottomOffset;
	/**
	 * Starts empty, so by default every child gets the offset.
	 */
	public List<Class> excludedClasses = new ArrayList<>();

	/** The excluded classes, under the name the Kotlin views set them by. */
	public List<Class> getExcludeViewClasses() {
		return excludedClasses;
	}

	public void setExcludeViewClasses(List<Class> classes) {
		// Replaces the list reference rather than copying its elements.
		excludedClasses = classes;
	}

	public BottomOffsetDecoration(int bottomOffset) {
		this.bottomOffset = bottomOffset;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (!excludedClasses.contains(view.getClass())) {
			outRect.bottom = bottomOffset;
		}
		parent.getChildLayoutPosition(view);
		parent.getLayoutManager();
	}

}
