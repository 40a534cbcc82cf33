package com.evsanor.pressreader.android.tooltips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolTipViewTest {

    private ToolTipView newTip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolTipView tip = new ToolTipView(activity, null);
        tip.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return tip;
    }

    @Test
    public void placesAboveFirstThenBelowAndHidesWhenNothingFits() {
        Rect view = new Rect(0, 0, 1000, 1000);
        Rect item = new Rect(400, 400, 500, 500);

        // Free space: the requested top placement wins, with the arrow pointing down at the item.
        ToolTipView top = newTip();
        List<Rect> elements = new ArrayList<>();
        top.placeNear(elements, item, view, new ToolTipView.ArrowPlacement[]{ToolTipView.ArrowPlacement.TopStart});
        assertEquals(1, elements.size());
        assertEquals(new Rect(400, 400 - top.getMeasuredHeight(), 400 + top.getMeasuredWidth(), 400), elements.get(0));
        assertEquals(View.VISIBLE, top.arrowDown.getVisibility());
        assertEquals(View.GONE, top.arrowUp.getVisibility());
        assertEquals(400, ((RelativeLayout.LayoutParams) top.getLayoutParams()).leftMargin);

        // Everything above the item is taken, so the next placement in enum order goes below it.
        ToolTipView below = newTip();
        List<Rect> taken = new ArrayList<>();
        taken.add(new Rect(0, 0, 1000, 400));
        below.placeNear(taken, item, view, new ToolTipView.ArrowPlacement[]{ToolTipView.ArrowPlacement.TopStart});
        assertEquals(2, taken.size());
        assertEquals(500, ((RelativeLayout.LayoutParams) below.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, below.arrowUp.getVisibility());
        assertEquals(View.GONE, below.arrowDown.getVisibility());

        // A view too small for any placement hides the tooltip and records nothing.
        ToolTipView none = newTip();
        List<Rect> small = new ArrayList<>();
        none.placeNear(small, new Rect(2, 2, 4, 4), new Rect(0, 0, 10, 10), new ToolTipView.ArrowPlacement[0]);
        assertTrue(small.isEmpty());
        assertEquals(View.GONE, none.getVisibility());
    }
}
