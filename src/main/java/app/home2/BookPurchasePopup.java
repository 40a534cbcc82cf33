/*
 * A focusable popup showing the book purchase layout, sized from dimension resources but never
 * larger than the screen, with a transparent background. The OK button gets a ViewClickListener
 * holding this popup.
 */
package app.home2;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import app.resources.ScreenUtils;
import app.publications4.ViewClickListener;

import com.bdfm.bdmag.android.R;
import com.google.android.material.button.MaterialButton;

public final class BookPurchasePopup extends PopupWindow {

    public BookPurchasePopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.book_purchase_popup, null));
        Point screenSize = ScreenUtils.getScreenSize(context);
        int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_width);
        // Caps width at screen width; for example, a 600 px dimension on a 480 px wide screen
        // gives 480. Height below is capped the same way against screen height.
        if (dimensionPixelOffset > screenSize.x) {
            dimensionPixelOffset = screenSize.x;
        }
        setWidth(dimensionPixelOffset);
        int dimensionPixelOffset2 = context.getResources().getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_height);
        if (dimensionPixelOffset2 > screenSize.y) {
            dimensionPixelOffset2 = screenSize.y;
        }
        setHeight(dimensionPixelOffset2);
        setFocusable(true);
        // Color 0 is fully transparent, so only the inflated layout shows.
        setBackgroundDrawable(new ColorDrawable(0));
        View contentView = getContentView();
        ((MaterialButton) contentView.findViewById(R.id.ok_button)).setOnClickListener(new ViewClickListener(this));
    }
}
