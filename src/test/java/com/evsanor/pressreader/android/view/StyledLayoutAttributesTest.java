package com.evsanor.pressreader.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.bdfm.bdmag.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StyledLayoutAttributesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void roundedCornersReadColorWidthSizeAndTopOnlyByIndex() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundeda_BorderColor, "#ff00ff00")
                .addAttribute(R.attr.roundedb_BorderWidth, "3px")
                .addAttribute(R.attr.roundedd_TopCornersOnly, "true")
                .build();
        RoundedCornerAttributes corners = new RoundedCornerAttributes();
        corners.readAttributes(context, attrs);
        assertEquals(0xff00ff00, corners.borderColor);
        assertEquals(3, corners.borderWidth);
        assertEquals(RoundedCornerAttributes.CornerStyle.RoundTopCorners, corners.cornerStyle);

        RoundedCornerAttributes plain = new RoundedCornerAttributes();
        plain.readAttributes(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundedc_CornerSize, "8px").build());
        assertEquals(RoundedCornerAttributes.SizeUnit.ABSOLUTE, plain.sizeUnit);
        assertEquals(RoundedCornerAttributes.CornerStyle.RoundAllCorners, plain.cornerStyle);
        assertEquals(8f, plain.resolveSize(100), 0.001f);
    }

    @Test
    public void gridTakesFixedCellSizeOrCountAlongItsOrientation() {
        SimpleGridLayout fixed = new SimpleGridLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gridb_CellSize, "40px").build());
        assertTrue(fixed.cellSizeFixed);
        assertEquals(40, fixed.getCellSize());

        SimpleGridLayout vertical = new SimpleGridLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.grida_CellCount, "3")
                .addAttribute(R.attr.gridc_Orientation, String.valueOf(LinearLayout.VERTICAL)).build());
        assertFalse(vertical.cellSizeFixed);
        assertEquals(3, vertical.getRowCount());
        assertEquals(0, vertical.getColumnCount());
    }
}
