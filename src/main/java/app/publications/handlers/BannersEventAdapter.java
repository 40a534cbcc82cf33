/*
 * Forwards a banner click from the banner adapter to the listener the banners view holds at that
 * moment, and does nothing when none is set.
 */
package app.publications.handlers;

import com.evsanor.pressreader.android.publications.view.BannersView;

import app.publications.adapters.BannerAdapter;

public final class BannersEventAdapter implements BannerAdapter.BannerClickListener {

    public final BannersView view;

    @Override
    public void onBannerClicked() {
        // The listener is read at click time, so one set after construction still gets clicks.
        BannersView.BannersListener listener = view.getListener();
        if (listener != null) {
            listener.onBannerClicked();
        }
    }

    public BannersEventAdapter(BannersView view) {
        this.view = view;
    }
}
