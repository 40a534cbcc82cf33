/*
 * Supplies a VideoPageItem for every media region it is asked to create.
 */
package app.article2;

public class PageLayoutFactory extends PageItemFactory {

    @Override
    public LayoutPageItem create(MediaRegion settings) {
        return new VideoPageItem(settings);
    }
}
