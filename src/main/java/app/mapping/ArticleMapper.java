package app.mapping;

/**
 * Module of the publications component for the search repositories. It holds no state: the
 * providers that take it (ConfigProvider) only keep it and build their values from the app
 * configuration and the global component.
 */
public final class ArticleMapper {
}
