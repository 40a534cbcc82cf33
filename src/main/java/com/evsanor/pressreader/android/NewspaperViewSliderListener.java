/*
 * Forwards page slider events to the newspaper view held by the slider host, toggling toolbar and
 * touch hiding on visibility changes and turning page selections into page jumps.
 */
package com.evsanor.pressreader.android;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public class NewspaperViewSliderListener implements PageSliderView.PageSliderListener {
    public final NewspaperView.SliderHost host;

    public NewspaperViewSliderListener(NewspaperView.SliderHost view) {
        host = view;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            // While the slider is visible, touches no longer hide the chrome; once it hides, the
            // toolbar is forced visible, and both cases refresh the chrome.
            host.view.hideOnTouch = false;
        } else {
            host.view.setToolbarVisible(true);
        }
        host.view.refreshChrome();
    }

    @Override
    public void onPageSelected(int index) {
        host.view.goToPage(index);
    }
}
