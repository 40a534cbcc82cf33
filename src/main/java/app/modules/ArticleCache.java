package app.modules;

/**
 * Module of the application component that the context-bound providers take (contextModule and
 * appContextModule). It holds no state: the providers only check that it is set.
 */
public final class ArticleCache {
}
