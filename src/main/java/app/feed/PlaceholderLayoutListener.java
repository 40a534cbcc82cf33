/*
 * Waits for the first layout of a DataProviderView's title, measures the title's distance from the
 * home button and installs an AppBarOffsetListener that uses this distance, then removes itself.
 */
package app.feed;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.reading.nativeflow.flows.DataProviderView;

import app.home2.ViewUtils;

public class PlaceholderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AppBarLayout appBarLayout;
    public final Button button;
    public final DataProviderView dataView;

    public PlaceholderLayoutListener(DataProviderView dataView, AppBarLayout appBarLayout, Button button) {
        this.dataView = dataView;
        this.appBarLayout = appBarLayout;
        this.button = button;
    }

    @Override
    public void onGlobalLayout() {
        // A pivot at the left edge and vertical center makes the offset listener's scaling shrink
        // the title toward its left side; the height is known only after layout.
        this.dataView.titleHolder.setPivotX(0.0f);
        LinearLayout linerLayout = this.dataView.titleHolder;
        linerLayout.setPivotY(((float) linerLayout.getHeight()) / 2.0f);
        // horizontal gap between the home button and the title
        int baseOffset = ViewUtils.getRectOnScreen(this.dataView.titleHolder, (Activity) this.dataView.getContext()).left - ViewUtils.getRectOnScreen(this.dataView.homeButton, (Activity) this.dataView.getContext()).right;
        this.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, this.appBarLayout, baseOffset, this.button));
        // Removing the listener keeps this a one-time setup.
        this.dataView.titleHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
