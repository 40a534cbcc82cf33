package app.article2;

/**
 * This factory always produces a VideoPageItem.
 */
public class PageLayoutFactory extends PageItemFactory {

    @Override
    public LayoutPageItem create(StorageSettings settings) {
        return new VideoPageItem(settings);
    }
}
