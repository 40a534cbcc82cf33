package com.evsanor.pressreader.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrequencyTest {
    @Test
    public void indexFollowsDeclarationOrderAndOneOffKindsShareALabel() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(Frequency.Daily, Frequency.Companion.fromIndex(0));
        assertEquals(Frequency.Months, Frequency.Companion.fromIndex(11));
        assertNull(Frequency.Companion.fromIndex(12));
        assertNull(Frequency.Companion.fromIndex(-1));
        assertEquals(Frequency.OneOff.toString(context), Frequency.Months.toString(context));
        assertEquals(context.getString(com.bdfm.bdmag.android.R.string.period_daily), Frequency.Daily.toString(context));
    }
}
