package app.lookup;

import app.countries.CountryLookup;

/** The country picture lookup (CountryLookup) under the name the country list builds it by. */
public final class ValueLookup extends CountryLookup {
    public ValueLookup(int index) {
        super(index);
    }
}
