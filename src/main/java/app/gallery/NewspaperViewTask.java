/*
 * Runs one of several UI actions on a NewspaperView as a Runnable, chosen by taskId. Ids 0 to 2
 * refresh the web viewer layout, 3 hides the bottom navigation, 4 reloads the page sliders, 5
 * hides the toolbar and gives focus, and 6 posts a new task 7 to the main handler. Task 7 and any
 * other id update the highlight buttons.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import app.resources.ScreenUtils;

import java.util.Objects;

public final class NewspaperViewTask implements Runnable {

    public final int taskId;
    public final NewspaperView owner;

    /**
     * Each id stores the owner the same way. Only run() tells them apart.
     */
    public NewspaperViewTask(NewspaperView owner, int taskId) {
        this.taskId = taskId;
        switch (this.taskId) {
            case 0:
            /* fall through */
            case 1:
            /* fall through */
            case 2:
            /* fall through */
            case 3:
            /* fall through */
            case 4:
            /* fall through */
            case 5:
            /* fall through */
            case 6:
            /* fall through */
            default:
                this.owner = owner;
                return;
        }
    }

    @Override
    public final void run() {
        switch (taskId) {
            // Cases 0 to 2 perform the same layout refresh.
            case 0: {
                NewspaperView newspaperView = owner;
                String pendingArticleId = NewspaperView.pendingArticleId;
                newspaperView.updateWebViewerLayout();
                return;
            }
            case 1: {
                NewspaperView newspaperView = owner;
                String pendingArticleId = NewspaperView.pendingArticleId;
                newspaperView.updateWebViewerLayout();
                return;
            }
            case 2: {
                NewspaperView newspaperView = owner;
                String pendingArticleId = NewspaperView.pendingArticleId;
                newspaperView.updateWebViewerLayout();
                return;
            }
            case 3:
                owner.bottomNavigation.setVisible(false);
                return;
            case 4: {
                NewspaperView newspaperView = owner;
                String pendingArticleId = NewspaperView.pendingArticleId;
                // Skips the reload once the activity is finishing or has no render view.
                if (!newspaperView.isFinishing() && newspaperView.renderView != null) {
                    if (newspaperView.pageSlider != null) {
                        PageSliderView pageSliderView = newspaperView.pageSlider;
                        pageSliderView.reloadPages();
                        // The compact slider is reloaded only when the main slider exists. Without
                        // pageSlider, neither slider reloads.
                        if (newspaperView.pageSliderCompact != null) {
                            PageSliderView pageSliderView2 = newspaperView.pageSliderCompact;
                            pageSliderView2.reloadPages();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 5: {
                NewspaperView newspaperView = owner;
                String pendingArticleId = NewspaperView.pendingArticleId;
                // Hides the toolbar only while the activity is alive, the toolbar helper is ready
                // and hiding the UI is allowed.
                if (!newspaperView.isFinishing() && newspaperView.getToolbarHelper().isReady() && newspaperView.isUiHideAllowed()) {
                    newspaperView.hideToolbarAndFocus();
                    return;
                }
                return;
            }
            case 6: {
                NewspaperView newspaperView = owner;
                String pendingArticleId = NewspaperView.pendingArticleId;
                // Throws NullPointerException here if the owner is null, before anything is
                // queued.
                Objects.requireNonNull(newspaperView);
                // Posting to the main handler defers the highlight update to a later pass of the
                // main loop instead of running it inline.
                ScreenUtils.mainHandler().post(new NewspaperViewTask(newspaperView, 7));
                return;
            }
            // Reached by id 7 from case 6, and by any id above 7 or below 0.
            default: {
                NewspaperView newspaperView = owner;
                String pendingArticleId = NewspaperView.pendingArticleId;
                newspaperView.updateHighlightButtons();
                return;
            }
        }
    }
}
