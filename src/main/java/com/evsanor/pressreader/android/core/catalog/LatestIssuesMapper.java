package com.evsanor.pressreader.android.core.catalog;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import catalog.CacheEntry;
import io.reactivex.functions.Function;

/**
 * Turns the user's latest read issues (cid and issue date of each) into catalog items of the
 * service, in the server's order.
 */
public final class LatestIssuesMapper implements Function<List<CacheEntry>, List<CatalogItem>> {
    public final Service service;

    public LatestIssuesMapper(Service service) {
        this.service = service;
    }

    @Override
    public List<CatalogItem> apply(List<CacheEntry> entries) {
        List<CatalogItem> items = new ArrayList<>();
        for (CacheEntry entry : entries) {
            if (entry.name == null) continue;
            CatalogItem item = new CatalogItem();
            item.cid = entry.name.toLowerCase(Locale.US);
            item.issueDate = entry.date;
            item.pageCount = entry.pageCount;
            item.rank = entry.rank;
            item.serviceId = service.serviceId;
            items.add(item);
        }
        return items;
    }
}
