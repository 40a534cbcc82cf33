/*
 * Orientation sensor listener that reads the display's current rotation on every callback and
 * ignores the sensor angle. When smartFlow is visible and the rotation differs from the one stored
 * on the view, it stores the new rotation and refreshes the layout.
 */
package app.gallery;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.evsanor.pressreader.android.NewspaperView;

public class OrientationWatcher extends OrientationEventListener {

    public final NewspaperView newspaperView;

    public OrientationWatcher(NewspaperView view, Context context, int orientation) {
        super(context, orientation);
        newspaperView = view;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int screenRotation = ((WindowManager) newspaperView.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getOrientation();
        if (newspaperView.smartFlow != null && newspaperView.smartFlow.getVisibility() == View.VISIBLE
                && screenRotation != newspaperView.screenRotation) {
            // The rotation is stored before the refresh, so later callbacks with the same rotation
            // leave the layout alone.
            newspaperView.screenRotation = screenRotation;
            NewspaperView.refreshLayoutAfterRotation(newspaperView, true);
        }
    }
}
