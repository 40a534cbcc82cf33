/*
 * Handles clicks for one of two owners, chosen by the constructor used: a newspaper view's
 * favourite button, or a calendar view's date label. The mode field picks the branch in onClick,
 * and target is cast back to that branch's owner type, so mode and target must always come from
 * the same constructor. The enabled flag is captured at construction and gates both branches; when
 * it is false, a click does nothing. The calendar branch builds a popup around the view's calendar
 * page, sizes and places it, stores it on the view and posts a UI update task.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Objects;

import app.feed.UiUpdateTask;
import app.home2.ScrollSafePopupWindow;
import app.home2.ViewUtils;
import app.navigation.BaseNavigator;
import app.resources.ScreenUtils;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the favourite branch and 1 the calendar branch; any value other than 0 falls to
     * the calendar branch in onClick.
     */
    public final int mode;
    public final Object target;
    public final boolean enabled;

    /**
     * Sets mode 0. The argument order (listener first, flag second) tells this constructor apart
     * from the calendar one.
     */
    public ActionClickListener(NewspaperView.FavouriteConsumer target, boolean enabled) {
        mode = 0;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionClickListener(boolean enabled, CalendarView target) {
        mode = 1;
        this.enabled = enabled;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                NewspaperView.FavouriteConsumer listener = (NewspaperView.FavouriteConsumer) target;
                boolean enabled = this.enabled;
                Objects.requireNonNull(listener);
                // The toggle runs before catalogIssue.isFavorite is read, so the icon shows the
                // state after the toggle: the filled heart when it is now a favourite, the empty
                // one otherwise.
                if (enabled) {
                    NewspaperView view2 = listener.outer;
                    String pendingArticleId = NewspaperView.pendingArticleId;
                    view2.toggleFavourite();
                    listener.outer.favouriteButton.setImageResource(listener.outer.catalogIssue.isFavorite ? R.drawable.ic_favorite_white: R.drawable.ic_favorite_empty_white);
                }
                return;
            }
            default: {
                boolean enabled = this.enabled;
                CalendarView view2 = (CalendarView) target;
                int i = CalendarView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)view2, "this$0");
                if (this.enabled) {
                    PopupWindow popupWindow = new ScrollSafePopupWindow(view2.getContext());
                    Rect rect = new Rect();
                    Drawable popupWindowBackground = popupWindow.getBackground();
                    popupWindowBackground.getPadding(rect);

                    // The width starts at eight 44dp cells and grows only when the label plus the
                    // background's left and right padding is wider. For example, 352dp stays
                    // unless label and padding exceed it.
                    int defaultWidth = ScreenUtils.dp(44) * 8;
                    TextView textView = view2.calendarText;
                    kotlin.jvm.internal.Intrinsics.checkNotNull((Object)textView);
                    int textViewWidth = textView.getWidth();
                    int width = rect.left + rect.right + textViewWidth;

                    if (defaultWidth < width) {
                        defaultWidth = width;
                    }
                    // On tablets the width is then capped at half the screen width, even if that
                    // is narrower than the label. For example, a 1600px-wide screen caps it at
                    // 800px.
                    int maxPopupWidth = (int)((double) ScreenUtils.getScreenSize(view2.getContext()).x * 0.5);
                    if (ScreenUtils.isTablet() && defaultWidth > maxPopupWidth) {
                        defaultWidth = maxPopupWidth;
                    }
                    popupWindow.setWidth(defaultWidth);
                    // A transparent background replaces the default one, whose padding was read
                    // above; -2 is the wrap-content height.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.setHeight(-2);
                    LinearLayout linearLayout = view2.calendarPage;

                    // The calendar page is reused across popups. If it does not exist yet,
                    // createPage builds it. If it still has a parent from an earlier popup, it is
                    // detached first, because a view that has a parent cannot be added to another
                    // window.
                    if (linearLayout == null) {
                        view2.createPage();
                    } else if (linearLayout.getParent() != null) {
                        LinearLayout linearLayout2 = view2.calendarPage;
                        ViewParent viewParent = linearLayout2 == null ? null : linearLayout2.getParent();
                        ViewGroup viewGroup = viewParent instanceof ViewGroup ? (ViewGroup) viewParent : null;
                        if (viewGroup != null) {
                            viewGroup.removeView(view2.calendarPage);
                        }
                    }
                    popupWindow.setContentView(view2.calendarPage);

                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchable(true);
                    popupWindow.setFocusable(true);

                    LinearLayout calendarPage = view2.calendarPage;
                    if (calendarPage != null) {
                        // Measuring with unspecified specs gives the page's natural height, which
                        // is needed below to choose a placement before the popup is shown.
                        calendarPage.measure(0, 0);
                    }

                    Activity findActivity = BaseNavigator.RouterLookup.findActivity(view2.getContext());
                    if (findActivity != null) {
                        if (ScreenUtils.isTablet()) {
                            Rect screenBounds = new Rect();
                            Rect reactBounds = new Rect(0, 0, findActivity.getWindow().getDecorView().getWidth(), findActivity.getWindow().getDecorView().getHeight());
                            ViewUtils.computeRectOnScreen(textView, screenBounds, reactBounds);
                            kotlin.jvm.internal.Intrinsics.checkNotNull((Object)calendarPage);
                            // This is how much room is left above the label's bottom edge on
                            // screen after fitting the page; zero or more means the whole page
                            // fits above.
                            int computeResult = screenBounds.bottom - calendarPage.getMeasuredHeight();
                            // open above the date label when there is room, otherwise over it
                            if (computeResult >= 0) {
                                // The x offset -rect.left cancels the background's left padding so
                                // the content lines up with the label. A y offset of minus the
                                // page height lifts the popup from its default place below the
                                // label.
                                popupWindow.showAsDropDown(textView, -rect.left, -calendarPage.getMeasuredHeight());
                            } else {
                                popupWindow.showAsDropDown(textView, -rect.left, -(textView.getMeasuredHeight() + rect.top));
                            }
                        } else {
                            // On phones the popup is centred in the activity window (gravity 17 is
                            // centre), regardless of where the label is.
                            popupWindow.showAtLocation(findActivity.getWindow().getDecorView(), 17, 0, 0);
                        }
                    }
                    // The popup is stored on the view even when no activity was found and the
                    // popup was never shown.
                    view2.popup = popupWindow;
                    view2.post(new UiUpdateTask(view2));
                }
                return;
            }
        }
    }
}
