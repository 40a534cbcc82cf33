package app.images;

import app.countries.CountryLookup;

/** The country picture lookup (CountryLookup) under the name the filter buttons build it by. */
public final class ImageUrlBuilder extends CountryLookup {
    public ImageUrlBuilder(int index) {
        super(index);
    }
}
