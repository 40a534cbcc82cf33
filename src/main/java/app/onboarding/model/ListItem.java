package app.onboarding.model;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.Objects;

/** One row of the publications picker: a section header or a publication. */
public abstract class ListItem<T> {

    public abstract T getItem();

    /** Header sizes: the list's top header, a big section header, or a normal one. */
    public enum Size {
        Top,
        Big,
        Normal
    }

    public static final class Header extends ListItem<String> {
        public final String title;
        public final String subtitle;
        public final Size size;

        public Header(String title, String subtitle, Size size) {
            this.title = title;
            this.subtitle = subtitle;
            this.size = size;
        }

        @Override
        public String getItem() {
            return title;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Header)) {
                return false;
            }
            Header header = (Header) other;
            return Objects.equals(title, header.title) && Objects.equals(subtitle, header.subtitle) && size == header.size;
        }

        @Override
        public int hashCode() {
            return Objects.hash(title, subtitle, size);
        }
    }

    public static final class Newspaper extends ListItem<CatalogItem> {
        public final CatalogItem item;

        public Newspaper(CatalogItem item) {
            this.item = item;
        }

        @Override
        public CatalogItem getItem() {
            return item;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Newspaper && Objects.equals(item, ((Newspaper) other).item);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(item);
        }
    }
}
