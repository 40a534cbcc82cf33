/*
 * Item decoration that insets the children at even layout positions by 8 dp, on the left when
 * startSide is true and on the right otherwise; children at odd positions get no offset.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ScreenUtils;

public class EvenPositionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted from dp once, when the class is loaded.
     */
    public static final int spacing = ScreenUtils.dpToPx(8);
    public boolean startSide;

    public EvenPositionDecoration(boolean isLeft) {
        this.startSide = isLeft;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        // Positions 0, 2, 4 and so on take the inset, while 1, 3, 5 and so on keep a zero rect.
        if (pos % 2 == 0) {
            if (startSide) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
