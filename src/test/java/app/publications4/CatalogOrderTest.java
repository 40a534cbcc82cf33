package app.publications4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.more.OemOrderViewController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;
import mylibrary.NewspaperItemViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogOrderTest {

    /** The calendar's days that take a tap (the days an issue came out). */
    static List<String> issueDays(View view, List<String> out) {
        if (view instanceof TextView && view.hasOnClickListeners() && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            issueDays(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void aTitleOpensItsOrderScreenOnTheLatestIssueAndTheCalendarPicksAnother() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            AppRun.tapBar(main, "Newspapers");
            assertTrue(AppRun.runUntil(() -> AppRun.texts(AppRun.top(main).getView()).contains("Harbour Daily"), 30));
            AppRun.clickText(AppRun.top(main).getView(), "Harbour Daily");
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof OemOrderViewController, 5));
            OemOrderViewController order = (OemOrderViewController) AppRun.top(main);
            NewspaperItemViewModel viewModel = order.getViewModel();
            View screen = order.getView();
            TextView issueDate = screen.findViewById(R.id.issue_date);

            // The latest issue, and the issue dates the back end gave in the calendar.
            assertTrue(AppRun.runUntil(() -> "Sat, Dec 12, 2026".contentEquals(issueDate.getText()), 10));
            View calendar = screen.findViewById(R.id.calendar_view);
            List<String> days = issueDays(calendar, new ArrayList<>());
            assertTrue(days.containsAll(List.of("9", "10", "11", "12")));
            assertTrue(!days.contains("8") && !days.contains("13"));

            // Dec 10 picked in the calendar is the issue shown and ordered.
            AppRun.clickText(calendar, "10");
            AppRun.run(1);
            assertEquals("Thu, Dec 10, 2026", issueDate.getText().toString());
            assertEquals(new GregorianCalendar(2026, 11, 10).getTime(), viewModel.getResult().issueDate.date);
        }
    }
}
