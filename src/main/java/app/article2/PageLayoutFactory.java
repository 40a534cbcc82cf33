package app.article2;

/**
 * This factory always produces a VideoPageItem.
 */
public class PageLayoutFactory extends PageItemFactory {

    @Override
    public LayoutPageItem create(Analytics2 settings) {
        return new VideoPageItem(settings);
    }
}
