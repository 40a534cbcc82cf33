package catalog;

import java.util.List;

/**
 * A catalog section as the catalog XML lists it: its name and title, its position among the
 * sections and the cids of the publications it holds, for one service.
 */
public final class CatalogSection {
    public final long serviceId;
    public final String name;
    public final String title;
    public final int order;
    public final List<String> items;

    public CatalogSection(long serviceId, String name, String title, int order, List<String> items) {
        this.serviceId = serviceId;
        this.name = name;
        this.title = title;
        this.order = order;
        this.items = items;
    }
}
