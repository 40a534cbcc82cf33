/*
 * Handles the calendar's previous and next buttons. Direction 0 shifts the given view type back by
 * one step, and any other value shifts it forward by one; what a step means is left to
 * CalendarView.shiftView.
 */
package app.home2;

import android.view.View;

import com.evsanor.pressreader.android.view.CalendarView;

public final class CalendarNavButtonListener implements View.OnClickListener {
    /**
     * 0 means back (-1); any other value means forward (+1).
     */
    public final int direction;
    public final CalendarView calendar;
    public final CalendarView.CalendarViewType viewType;

    public CalendarNavButtonListener(CalendarView calendarView, CalendarView.CalendarViewType viewType, int direction) {
        this.direction = direction;
        this.calendar = calendarView;
        this.viewType = viewType;
    }

    @Override
    public final void onClick(View view) {
        switch (this.direction) {
            case 0:
                CalendarView calendar = this.calendar;
                CalendarView.CalendarViewType viewType = this.viewType;
                int defaultValue = CalendarView.DEFAULT_VALUE;
                calendar.shiftView(viewType, -1);
                return;
            default:
                CalendarView calendar2 = this.calendar;
                CalendarView.CalendarViewType viewType2 = this.viewType;
                int defaultValue2 = CalendarView.DEFAULT_VALUE;
                calendar2.shiftView(viewType2, 1);
                return;
        }
    }
}
