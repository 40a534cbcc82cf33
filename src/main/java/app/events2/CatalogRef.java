/*
 * Wraps one Article in a mutable field named catalog.
 */
package app.events2;

import app.article2.Article;

public class CatalogRef {
    public Article catalog;

    public CatalogRef(Article catalog) {
        this.catalog = catalog;
    }
}
