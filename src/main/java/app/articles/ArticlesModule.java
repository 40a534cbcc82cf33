package app.articles;

/**
 * Module of the application component for the article bindings. It holds no state: SwitchProvider
 * only checks that it is set before handing out the analytics tracker.
 */
public final class ArticlesModule {
}
