package app.publications4;

/**
 * The search box's close button on the search results screen: the search is cleared, so every tab
 * starts over with an empty query.
 */
public final class SearchClearAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final SearchResultsController controller;

    public SearchClearAction(SearchResultsController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public Object invoke() {
        if (controller.viewModel != null) {
            controller.viewModel.clearSearch();
        }
        return kotlin.Unit.INSTANCE;
    }
}
