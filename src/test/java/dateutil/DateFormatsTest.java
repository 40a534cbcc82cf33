package dateutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DateFormatsTest {

    @Test
    public void countPeriodDaysWeighsEachField() {
        assertEquals(2 + 7 + 1095, DateFormats.countPeriodDays("P3Y1W2D"));
        assertEquals(31, DateFormats.countPeriodDays("P1M"));
    }

    @Test
    public void parseDateKeepsTheInstantAndRejectsTrailingText() {
        assertEquals(1577872800000L, DateFormats.parseDate("2020-01-01T12:00:00+02:00").getTime());
        try {
            DateFormats.parseDate("2020-01-01 junk");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
