/*
 * A modal ListPopupWindow styled with the reader theme. Its width is capped and it sits one
 * action-bar height higher than its default position. Errors thrown while showing or dismissing it
 * are printed and then swallowed.
 */
package app.home2;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import com.bdfm.bdmag.android.R;
import app.di.AppComponent4;
import app.resources.ScreenUtils;

public class ListPopup extends androidx.appcompat.widget.ListPopupWindow {

    public ListPopup(Context context) {
        super(context, null, R.attr.listPopupWindowStyle, 0);
        setModal(true);
        // Width is limited to the screen width or 320, whichever is smaller
        setWidth(Math.min(((WindowManager) AppComponent4.getInstance().appContext.getSystemService("window"))
                .getDefaultDisplay().getWidth(), ScreenUtils.dpToPx(320)));

        // The negative offset moves the popup up by the height of a default action bar.
        setVerticalOffset(-AppComponent4.getInstance().appContext.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
    }

    public static ListPopup create(Context context) {
        // Creating it through this method applies Theme_Reader to whatever context the caller
        // passes.
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, com.bdfm.bdmag.android.R.style.Theme_Reader);
        return new ListPopup(themeWrapper);
    }

    @Override
    public void show() {

        try {
            // Any Throwable here is printed and not rethrown, so the caller continues as if the
            // popup had been shown.
            super.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }
}
