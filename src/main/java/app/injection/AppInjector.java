package app.injection;

import app.home.HomeViewController;
import app.home.MultipleRssHomeController;

/**
 * The application graph as its screens see it: it fills the injected members of the home screens.
 */
public interface AppInjector {
    void injectFragmentMembers(HomeViewController homeViewController);

    void inject(MultipleRssHomeController multipleRssHomeController);
}
