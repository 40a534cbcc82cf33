/*
 * Runnable that, when run, switches a ProgressBar to determinate mode and applies the max and
 * progress captured at construction.
 */
package app.controller;

import android.widget.ProgressBar;

public class ProgressUpdater implements Runnable {

    public final ProgressBar progressBar;
    public final int max;
    public final int progress;

    public ProgressUpdater(CreatePostController controller, ProgressBar progressBar, int max, int progress) {
        this.progressBar = progressBar;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Leaving indeterminate mode first lets the max and progress values show on the bar.
        progressBar.setIndeterminate(false);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }
}
