package app.catalog.filter;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public class CatalogKey {
    public final int number;
    /** The key's kind, the same value as number (1 publication type or free titles, 2 country, 6 countries, 7 languages). */
    public final int type;
    public final String tag;
    public int position;
    public NewspaperFilter filter;

    public CatalogKey(int number, String tag) {
        this.number = number;
        this.type = number;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || CatalogKey.class != o.getClass())
            return false;

        CatalogKey that = (CatalogKey) o;
        if (number != that.number) return false;
        // position is mutable and takes part in equality, so changing it on a key already stored in a
        // hashed collection makes it unreachable there.
        if (position != that.position) return false;
        if (tag != null ? !tag.equals(that.tag) : that.tag != null) return false;

        return filter != null ? filter.equals(that.filter) : that.filter == null;
    }

    @Override
    public int hashCode() {
        int result = number;
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        // The constant terms only shift the hash; they must stay the same for every instance or
        // equal keys would hash apart.
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + position;
        result = 31 * result + (filter != null ? filter.hashCode() : 0);
        result = 31 * result + 1;
        return result;
    }
}
