/*
 * Runnable that hides the NewspaperView's drawer navigation each time it runs.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public class ControlsHideTask implements Runnable {
    public final NewspaperView view;

    public ControlsHideTask(NewspaperView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        view.drawerNavigation.setVisible(false);
    }
}
