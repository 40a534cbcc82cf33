/*
 * Runs one PageSliderView call chosen by an action code: 0 refreshes the section holders, 1 shows
 * the pages, and 2 or any other value updates the label.
 */
package pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSliderTask implements Runnable {
    public final PageSliderView sliderView;
    public final int action;

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                PageSliderView sliderView = this.sliderView;
                int i = PageSliderView.DEFAULT_INDEX;
                sliderView.refreshSectionHolders();
                return;
            }
            case 1: {
                this.sliderView.showPages();
                return;
            }
            case 2: {
                PageSliderView sliderView = this.sliderView;
                int i = PageSliderView.DEFAULT_INDEX;
                sliderView.updateLabel();
                return;
            }
            // Codes other than 0, 1 and 2 end up here and behave the same as 2.
            default: {
                PageSliderView sliderView = this.sliderView;
                int i = PageSliderView.DEFAULT_INDEX;
                sliderView.updateLabel();
            }
        }
    }

    /**
     * sliderView must be non-null by the time run executes, since every branch calls it.
     */
    public PageSliderTask(PageSliderView sliderView, int action) {
        this.action = action;
        this.sliderView = sliderView;
    }
}
