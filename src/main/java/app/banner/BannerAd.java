/*
 * Declares a banner ad that a factory creates, that is attached to a container with a campaign and
 * host, and that is later released.
 */
package app.banner;

import android.view.ViewGroup;

import app.social.Campaign;

public interface BannerAd {
    interface AdFactory {
        BannerAd create();
    }

    interface AdHost {

    }

    void attach(ViewGroup container, Campaign campaign, AdHost host);

    void release();
}
