package app.article2;

public class PageItemFactory {

    /**
     * Every call throws; callers get no item back.
     */
    public LayoutPageItem create(Analytics2 layoutItem) {
        throw null;
    }

}
