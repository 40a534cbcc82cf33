/*
 * Factory that PageSaver calls to turn cached layout regions into page items.
 */
package app.article2;

public class PageItemFactory {

    public LayoutPageItem create(MediaRegion layoutItem) {
        throw null;
    }

}
