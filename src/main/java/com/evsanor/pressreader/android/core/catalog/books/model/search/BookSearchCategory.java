/*
 * Declares the three book search categories, using lowercase constant names.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search;

public enum BookSearchCategory {
    featured,
    newreleases,
    justadded
}
