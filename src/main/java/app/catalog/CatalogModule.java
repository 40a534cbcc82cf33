package app.catalog;

/**
 * Module of the application component for the catalog bindings. It holds no state: the providers
 * that take it (ContextServiceFactory, SwitchProvider) only check that it is set and build their
 * values from the context and the global component.
 */
public final class CatalogModule {
}
