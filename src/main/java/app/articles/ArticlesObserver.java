/*
 * LiveData observer whose type selects one of four reactions on an ArticlesView. Type 0 replaces
 * the article list and refreshes the navigation buttons, 1 forwards a loaded Service, and 2 hides
 * the toolbar's next and previous items. Any other type builds the interstitial ad.
 */
package app.articles;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import app.ads.AdConfig;
import app.ads.Placement;
import app.ads.Position;

import app.ads.AdDisplayMode;
import app.ads.AdvertisementViewBuilder;

import java.util.List;

public final class ArticlesObserver implements Observer {
    public final int type;

    public final ArticlesView view;

    public ArticlesObserver(ArticlesView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void onChanged(Object value) {
        switch(this.type) {
            case 0: {
                List list = (List) value;
                this.view.updateArticles(list);
                // Runs after updateArticles, so the buttons reflect the new list at the current
                // position.
                this.view.updateNavigationButtons(this.view.getCurrentArticlePosition());
                return;
            }
            case 1: {
                ArticlesView.onServiceLoaded(this.view, (Service) value);
                return;
            }
            case 2: {
                this.view.getTopToolbar().getMenu().findItem(R.id.toolbar_btn_next).setVisible(false);
                this.view.getTopToolbar().getMenu().findItem(R.id.toolbar_btn_prev).setVisible(false);
                return;
            }
            default: {
                ArticlesView view = this.view;
                // The repository result is cast to the interstitial config. With no ad configured,
                // nothing is built and the outside-touch listener is never installed.
                AdConfig.InterstitialConfig adUnit = (AdConfig.InterstitialConfig) AppComponent4.getInstance().advertisementRepository.getAd(Placement.ARTICLE, Position.INTERSTITIAL);
                if (adUnit != null) {
                    FrameLayout layout = (FrameLayout) view.findViewById(R.id.adFrame);
                    view.findViewById(R.id.adFrameLayout).setOnTouchListener(new AdOutsideTouchListener(layout, view));
                    AdvertisementViewBuilder builder = view.advertisementViewBuilder;
                    Context context = view.getContext();
                    AdShowAction showAction = new AdShowAction(view);
                    AdLoadedAction loadedAction = new AdLoadedAction(view, layout);
                    AdCloseAction closeAction = new AdCloseAction(view);
                    // Index 0 adds the ad view ahead of any children already in the frame. The
                    // show, loaded and close actions are passed in that order.
                    layout.addView(builder.createView(context, adUnit, AdDisplayMode.DEFAULT, showAction, loadedAction, closeAction), 0);
                }
                return;
            }
        }
    }
}
