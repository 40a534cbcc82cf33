/*
 * Error handler for the publications request: any failure becomes an empty list, so fillSources
 * adds no header and the merged stream goes on.
 */
package com.evsanor.pressreader.android.search;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

public class PublicationsFallback implements io.reactivex.functions.Function {

    public PublicationsFallback(final SearchAdapter searchAdapter) {
    }

    @Override
    public List<CatalogItem> apply(final Object throwable) throws Exception {
        return new ArrayList<>(0);
    }

}
