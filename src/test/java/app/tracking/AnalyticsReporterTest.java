package app.tracking;

import static org.junit.Assert.assertEquals;

import com.comscore.Analytics;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsReporterTest.ShadowAnalytics.class, instrumentedPackages = "com.comscore")
public class AnalyticsReporterTest {
    /** Keeps the last event in place of comScore's native library. */
    @Implements(Analytics.class)
    public static class ShadowAnalytics {
        static Map<String, String> last;

        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void notifyViewEvent(Map<String, String> labels) {
            last = labels;
        }
    }

    @Test
    public void aClickedSuggestionIsReportedUnderItsEventName() {
        new AnalyticsReporter().openRedeem(null, "suggestion", "tax");

        assertEquals("PR_Search_Dropdown_Clicked", ShadowAnalytics.last.get("name"));
        assertEquals("suggestion", ShadowAnalytics.last.get("type"));
    }
}
