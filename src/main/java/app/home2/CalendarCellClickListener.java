/*
 * Click handler for one cell of the calendar's table. Mode 0 treats the cell position as a month,
 * and any other mode treats it as a year. Either way the value is stored in the calendar state and
 * the same table is refilled with the view type that getPreviousViewType returns.
 */
package app.home2;

import android.view.View;
import android.widget.TableLayout;

import com.evsanor.pressreader.android.view.CalendarView;

public final class CalendarCellClickListener implements View.OnClickListener {
    /**
     * 0 selects month cells; every other value selects year cells.
     */
    public final int mode;
    public final CalendarView calendar;
    public final int position;
    public final TableLayout table;
    public final CalendarView.CalendarViewType viewType;

    public CalendarCellClickListener(CalendarView calendarView, int position, TableLayout tableLayout, CalendarView.CalendarViewType viewType, int mode) {
        this.mode = mode;
        this.calendar = calendarView;
        this.position = position;
        this.table = tableLayout;
        this.viewType = viewType;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CalendarView calendar = this.calendar;
                int position = this.position;
                TableLayout tableLayout = this.table;
                CalendarView.CalendarViewType viewType = this.viewType;
                int defaultValue = CalendarView.DEFAULT_VALUE;
                // State is updated before refilling so the new table is drawn from the chosen
                // month.
                calendar.getState().setMonth(position);
                calendar.fillTable(tableLayout, viewType.getPreviousViewType());
                return;
            default:
                CalendarView calendar2 = this.calendar;
                int position2 = this.position;
                TableLayout tableLayout2 = this.table;
                CalendarView.CalendarViewType viewType2 = this.viewType;
                int defaultValue2 = CalendarView.DEFAULT_VALUE;
                // Same steps as the month case, but position sets the year.
                calendar2.getState().setYear(position2);
                calendar2.fillTable(tableLayout2, viewType2.getPreviousViewType());
                return;
        }
    }
}
