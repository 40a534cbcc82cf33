/*
 * Touch listener that records the touched view as the slider's activeView. It returns false, so
 * the touch is not consumed and the view's own handling still runs; both type branches do the same
 * thing.
 */
package pageslider;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSliderTouchListener implements View.OnTouchListener {
    public final PageSliderView sliderView;
    public final int type;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (type) {
            case 0: {
                sliderView.activeView = v;
                return false;
            }
            default: {
                sliderView.activeView = v;
                return false;
            }
        }
    }

    /**
     * type is stored, but every value leads to the same behaviour.
     */
    public PageSliderTouchListener(PageSliderView sliderView, int type) {
        this.type = type;
        this.sliderView = sliderView;
    }
}
