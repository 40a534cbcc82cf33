package app.countries;

import api.ImageUrlProvider;

import app.catalog.mapping.BranchingMapper;

import catalog.Country;

import io.reactivex.Single;

import services.ServiceHolder;

/**
 * Finds a country's picture under the current service's images URL (see ImageUrlProvider), the
 * way category pictures are found there by name. The index picks the picture set; set 11 holds
 * the country flags. The URL is resolved when the image loads, so nothing waits on the caller's
 * thread.
 */
public class CountryLookup {
    /** The picture set of country flags. */
    public static final int FLAGS = 11;

    public final int index;

    public CountryLookup(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    /** The picture's path under the images URL: set 11 gives "flags/" + lower-case ISO code + ".png". */
    public final String resolveName(int index, String isoCode) {
        if (index != FLAGS) {
            throw new IllegalArgumentException("no country pictures in set " + index);
        }
        return "flags/" + isoCode.toLowerCase() + ".png";
    }

    /** The URL of the country's picture in this lookup's set (BranchingMapper kind 2 joins the two parts). */
    public final Single<String> forCountry(Country country) {
        return ImageUrlProvider.getImagesUrl(ServiceHolder.getCurrent()).map(new BranchingMapper(this, country));
    }

    /** As forCountry. */
    public final Single<String> lookup(Country country) {
        return forCountry(country);
    }
}
