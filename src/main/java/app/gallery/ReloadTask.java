/*
 * Runnable that calls showArticleActions on the NewspaperView with no article and all three flags
 * set to true.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public class ReloadTask implements Runnable {
    public final NewspaperView view;

    public ReloadTask(NewspaperView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        view.showArticleActions(null, true, true, true);
    }
}
