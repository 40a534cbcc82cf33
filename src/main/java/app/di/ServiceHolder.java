/*
 * Carries one AdvertisementViewBuilder, fixed at construction, which SwitchProvider index 0
 * returns after a null check.
 */
package app.di;

import app.ads.AdvertisementViewBuilder;

public final class ServiceHolder {

    public final AdvertisementViewBuilder service;

    public ServiceHolder(AdvertisementViewBuilder service) {
        this.service = service;
    }

}
