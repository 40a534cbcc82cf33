package app.calendar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ScreenUtils;

import calendarmodel.CalendarAction;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;

import kotlin.Unit;

import app.account.navigation.ActionCallback;

import kotlin.jvm.functions.Function1;

/**
 * Popup holding a calendar view; it is 400dp wide on tablets and wraps its content elsewhere.
 */
public final class CalendarPopup extends PopupWindow {
    public final Router controller;
    public final Function1<Date, Unit> onDateSelected;

    @NonNull
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final CalendarView calendarView;

    /**
     * Either argument may be null; the date listener checks the callback first and then the
     * controller.
     */
    public CalendarPopup(@NonNull final Context context, @Nullable final Router controller, @Nullable final Function1<? super Date, Unit> onDateSelected) {
        super(context);
        this.controller = controller;
        this.onDateSelected = (Function1<Date, Unit>) onDateSelected;

        this.calendarView = new CalendarView(context, null);

        setContentView(this.calendarView);
        setWidth(ScreenUtils.isTablet() ? ScreenUtils.dp(400) : FrameLayout.LayoutParams.WRAP_CONTENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // Focusable so that taps outside the popup and the back key can dismiss it.
        setFocusable(true);
        // Gives the popup a transparent background.
        setBackgroundDrawable(new ColorDrawable(ZERO));
    }

    /**
     * Subscribes to the model's date stream and installs the date listener; call this once for
     * each showing of the popup.
     */
    public final void bind(@NonNull final CalendarAction model) {
        this.disposables.add(model.dateSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActionCallback(this, model), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
        calendarView.setListener(new CalendarDateListener(this, model));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.disposables.clear();
    }

    /**
     * Phones show the popup centred on screen; tablets place its top-left corner at the anchor's
     * top-left corner on screen.
     */
    public void showAsDropDown(@NonNull final View anchor) {
        if (!ScreenUtils.isTablet()) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } else {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            showAtLocation(anchor, Gravity.TOP | Gravity.START, loc[0], loc[1]);
        }
    }

    public static final int ZERO = 0;
}
