package app.actions;

import android.view.View;
import android.widget.TableLayout;

import com.evsanor.pressreader.android.view.CalendarView;

/**
 * A tap on the calendar's title steps to the next, wider view (days, months, years, then back to
 * days) and fills the page's current table for it.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final CalendarView.CalendarViewType viewType;
    public final CalendarView calendarView;
    public final CalendarView.CalendarPageLayout page;

    public ClickDispatcher(CalendarView.CalendarViewType viewType, CalendarView calendarView, CalendarView.CalendarPageLayout page) {
        this.viewType = viewType;
        this.calendarView = calendarView;
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        TableLayout table = (TableLayout) page.getSwitcher().getCurrentView();
        calendarView.fillTable(table, viewType.getNextViewType());
    }
}
