/*
 * Lays out a tooltip bubble with a text view and four arrow images, placing it next to an item
 * without covering earlier elements. placeNear tries arrow placements in the caller's order and
 * then the rest of the enum, builds a candidate rectangle for each from the measured size, and
 * keeps the first one that is inside the view and overlaps no element. The chosen rectangle
 * becomes the left and top margins of the tooltip and is added to the shared element list, so
 * tooltips placed later avoid it. setArrowVisibility shows a single arrow and re-measures, which
 * placeNear relies on before reading the measured size.
 */
package com.evsanor.pressreader.android.tooltips;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ToolTipView extends RelativeLayout {
    public enum ArrowPlacement {
        TopStart, TopEnd, BottomStart, BottomEnd, Left, Right
    }

    public ImageView arrowUp;
    public ImageView arrowDown;
    public ImageView arrowLeft;
    public ImageView arrowRight;
    public final ImageView[] arrows;
    public TextView textView;

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tool_tip_view, this);

        arrowUp = findViewById(R.id.toolTipArrowUp);
        arrowDown = findViewById(R.id.toolTipArrowDown);
        arrowLeft = findViewById(R.id.toolTipArrowLeft);
        arrowRight = findViewById(R.id.toolTipArrowRight);
        textView = findViewById(R.id.txtTip);

        arrows = new ImageView[]{arrowUp, arrowDown, arrowLeft, arrowRight};

        // The arrows are tinted white with MULTIPLY and start hidden until a placement picks one.
        int color = getContext().getResources().getColor(R.color.white);
        for (ImageView arrow : arrows) {
            arrow.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            arrow.setVisibility(View.GONE);
        }
    }

    /**
     * A rectangle counts as blocked when it is not fully inside the view or when it intersects any
     * of the listed elements.
     */
    public final boolean isBlocked(List<Rect> elements, Rect rect, Rect view) {
        if (!(view.contains(rect))) {
            return true;
        }
        Iterator<Rect> iterator = elements.iterator();
        while(iterator.hasNext()) {
            Rect element = iterator.next();
            if (Rect.intersects(element, rect)) {
                return true;
            }
        }
        return false;
    }

    public void placeNear(List<Rect> elements, Rect item, Rect view,  ArrowPlacement[] arrowPlacements) {
        // The tooltip must already be visible to be placed; a null item leaves everything
        // unchanged.
        if (getVisibility() != View.VISIBLE || item == null) {
            return;
        }

        // The caller's placements come first, followed by every remaining enum value in declared
        // order, so all six are tried. For example, passing [Right] gives Right, TopStart, TopEnd,
        // BottomStart, BottomEnd, Left.
        List<ArrowPlacement> arrowDirections = new ArrayList<>();
        Collections.addAll(arrowDirections, arrowPlacements);
        for (ArrowPlacement arrowPlacement : ArrowPlacement.values()) {
            if (!arrowDirections.contains(arrowPlacement)) {
                arrowDirections.add(arrowPlacement);
            }
        }

        arrowPlacements = arrowDirections.toArray(new ArrowPlacement[arrowDirections.size()]);
        Rect rect = null;
        boolean placed = false;
        for (ArrowPlacement arrowPlacement : arrowPlacements) {
            if (ArrowPlacement.TopStart.equals(arrowPlacement)) {
                // The arrow is set before the rectangle is computed because setArrowVisibility
                // re-measures, and the measured size depends on which arrow is showing. Top
                // placements show the down arrow, bottom placements the up arrow.
                setArrowVisibility(false, false, false, true);
                rect = new Rect(item.left,
                        item.top - getMeasuredHeight(),
                        item.left + getMeasuredWidth(),
                        item.top);
            } else if (ArrowPlacement.TopEnd.equals(arrowPlacement)) {
                // The End placements right-align the bubble with the item and use Gravity.RIGHT,
                // so the arrow sits near the item's right edge.
                setArrowVisibility(false, false, false, true, Gravity.RIGHT);
                rect = new Rect(item.right - getMeasuredWidth(),
                        item.top - getMeasuredHeight(),
                        item.right,
                        item.top);
            } else if (ArrowPlacement.BottomStart.equals(arrowPlacement)) {
                setArrowVisibility(false, true, false, false);
                rect = new Rect(item.left, item.bottom,
                        item.left + getMeasuredWidth(),
                        item.bottom + getMeasuredHeight());

            } else if (ArrowPlacement.BottomEnd.equals(arrowPlacement)) {
                setArrowVisibility(false, true, false, false, Gravity.RIGHT);
                rect = new Rect(item.right - getMeasuredWidth(),
                        item.bottom,
                        item.right,
                        item.bottom + getMeasuredHeight());
            } else if (ArrowPlacement.Left.equals(arrowPlacement)) {
                setArrowVisibility(false, false, true, false);
                rect = new Rect(item.left - getMeasuredWidth(),
                        item.top,
                        item.right,
                        item.top + getMeasuredHeight());
            } else if (ArrowPlacement.Right.equals(arrowPlacement)) {
                setArrowVisibility(true, false, false, false);
                rect = new Rect(item.right,
                        item.top,
                        item.right + getMeasuredWidth(),
                        item.top + getMeasuredHeight());
            }

            if (!isBlocked(elements, rect, view)) {
                placed = true;
                break;
            }
        }

        if (!placed) {
            // Every placement is blocked: slide the bottom-end placement down until it is free,
            // giving up once it leaves the view.
            setArrowVisibility(false, true, false, false, Gravity.RIGHT);
            Rect candidate = new Rect(item.right - getMeasuredWidth(),
                    item.bottom,
                    item.right,
                    item.bottom + getMeasuredHeight());
            rect = candidate;
            // Each pass moves the candidate down one pixel before the blocked test, and the search
            // ends with no placement once the candidate leaves the view. Because rect refers to
            // the same object, it ends up at the last shifted position.
            do {
                if (!view.contains(candidate)) {
                    rect = null;
                    break;
                }
                candidate.top++;
                candidate.bottom++;
            } while (isBlocked(elements, candidate, view));
        }

        if (rect != null) {
            // Recording the placed rectangle in the caller's list makes later placeNear calls
            // treat it as blocked, so that list has to accept additions.
            elements.add(rect);
            ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = rect.left;
            ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = rect.top;
        } else {
            // When no free position is found, the tooltip is hidden rather than overlapping
            // another element.
            setVisibility(View.GONE);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public void setArrowVisibility(boolean left, boolean up, boolean right, boolean down) {
        setArrowVisibility(left, up, right, down, 0);
    }

    /**
     * Every arrow is first hidden and its gravity reset. Then only one is shown, with up winning
     * over down, down over left and left over right, and the gravity is applied to that arrow
     * alone.
     */
    public void setArrowVisibility(boolean left, boolean up, boolean right, boolean down, int gravity) {
        for (View view : arrows) {
            view.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
        }
        if (up) {
            arrowUp.setVisibility(View.VISIBLE);
        } else if (down) {
            arrowDown.setVisibility(View.VISIBLE);
        } else if (left) {
            arrowLeft.setVisibility(View.VISIBLE);
        } else if (right) {
            arrowRight.setVisibility(View.VISIBLE);
        }

        for (View arrow : arrows) {
            if (arrow.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams) arrow.getLayoutParams()).gravity = gravity;
            }
        }
        // Measuring with 0 for both dimensions (an UNSPECIFIED spec) records the content size that
        // placeNear reads back through getMeasuredWidth and getMeasuredHeight.
        measure(0, 0);
    }
}
