package app.calendar;

import androidx.annotation.NonNull;

import app.di.AppComponent4;

import calendarmodel.CalendarAction;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Bridges calendar taps to the popup: records the date on the model and then either calls the
 * popup's callback or opens that date.
 */
public final class CalendarDateListener implements CalendarView.CalendarSelectionListener {
    public final CalendarPopup popup;
    public final CalendarAction model;

    public CalendarDateListener(@NonNull final CalendarPopup popup, @NonNull final CalendarAction model) {
        this.popup = popup;
        this.model = model;
    }

    @Override
    public void onDateSelected(@NonNull Date date) {
        // The popup closes first, and its dismiss clears the date subscription before any
        // navigation runs.
        popup.dismiss();
        model.selectedDate = date;

        // A callback given to the popup takes precedence; opening the date through the page cache
        // is only the fallback.
        final Function1<Date, Unit> callback = this.popup.onDateSelected;
        if (callback != null) {
            callback.invoke(date);
        } else {
            final Router controller = this.popup.controller;
            // With no callback and no controller, the selected date is stored on the model and
            // nothing else happens.
            if (controller != null) {
                AppComponent4.getInstance().getPageCache().openDate(controller, (String) model.key, date);
            }
        }
    }

    @Override
    public boolean isLoading() {
        return model.isLoading();
    }
}
