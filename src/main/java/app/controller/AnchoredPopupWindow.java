/*
 * Shows the owner controller's popupWindow in place of this window, because showAsDropDown never
 * calls the base method. The anchor is the given view, or the controller's view when the given
 * view is null. On tablet layouts the popup is placed over the anchor's on-screen rectangle. It is
 * shifted up to stay within the screen height and right-aligned to the anchor when that fits.
 * Otherwise it is shown at the root view's top-left corner. Nothing is shown when there is no
 * anchor or the controller has no popup.
 */
package app.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import app.home2.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class AnchoredPopupWindow extends PopupWindow {
    /**
     * Supplies the fallback anchor, the tablet check and the popup that is actually displayed.
     */
    public final PopupViewController owner;

    public AnchoredPopupWindow(PopupViewController popupViewController, Context context) {
        super(context);
        this.owner = popupViewController;
    }

    @Override
    public final void showAsDropDown(View view) {
        PopupViewController popupViewController = this.owner;
        Objects.requireNonNull(popupViewController);
        if (view == null) {
            view = popupViewController.getView();
        }
        if (view != null) {
            if (popupViewController.isTabletLayout()) {
                PopupWindow popupWindow = popupViewController.popupWindow;
                if (popupWindow != null) {
                    View rootView = view.getRootView();
                    Intrinsics.checkNotNullExpressionValue(rootView, "anchor.getRootView()");
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    // The second value of the display size is the vertical limit that the popup's
                    // bottom edge is checked against.
                    Object obj = ViewUtils.getDisplaySize().second;
                    Intrinsics.checkNotNullExpressionValue(obj, "getScreenSize().second");
                    int intValue = ((Number) obj).intValue();
                    int top = rect.top;
                    int height = popupWindow.getHeight() + top;
                    // Move the popup up when it would run past the bottom of the screen
                    int offsetY = 0;
                    // Example: anchor top 1500, popup height 400 and screen limit 1800 give a
                    // bottom of 1900, so offsetY is -100 and the popup starts at 1400. When the
                    // popup fits, offsetY stays 0.
                    if (height > intValue) {
                        offsetY = -(height - intValue);
                    }
                    // Align the popup's right edge with the anchor unless that pushes it off the left side
                    int width = -popupWindow.getWidth();
                    int offsetX = view.getWidth() + width;
                    int left = rect.left;
                    // Gravity 0 measures x and y from the root's top-left. Example: anchor left
                    // 400, anchor width 300 and popup width 500 give offsetX -200, so x is 200 and
                    // both right edges sit at 700. With left 100, 100-200 is below zero, so x
                    // falls back to 100 and the popup is left-aligned.
                    popupWindow.showAtLocation(rootView, 0, left + (left + offsetX < 0 ? 0 : offsetX), rect.top + offsetY);
                    return;
                }
                // On a tablet layout with no controller popup, nothing is shown.
                return;
            }
            PopupWindow popupWindow2 = popupViewController.popupWindow;
            if (popupWindow2 != null) {
                // Non-tablet layouts pin the popup to the root view's top-left with no offset.
                popupWindow2.showAtLocation(view.getRootView(), 0, 0, 0);
            }
        }
    }
}
