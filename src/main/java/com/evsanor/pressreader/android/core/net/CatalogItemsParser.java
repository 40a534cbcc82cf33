package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.catalog.db.NewspaperDao;
import app.di.AppComponent4;
import io.reactivex.functions.Function;

/**
 * Maps a catalog/publications response, an array of publications each named by its "CID", to the
 * local catalog's items in the order the server ranked them. Publications the local catalog does
 * not hold are left out, and a response that is not an array gives an empty list.
 */
public final class CatalogItemsParser implements Function<JsonElement, List<CatalogItem>> {

    @Override
    public List<CatalogItem> apply(JsonElement response) {
        List<CatalogItem> items = new ArrayList<>();
        if (!response.isJsonArray()) {
            return items;
        }
        NewspaperDao catalog = AppComponent4.getInstance().getCatalogManager();
        for (JsonElement element : response.getAsJsonArray()) {
            JsonElement cid = element.isJsonObject() ? element.getAsJsonObject().get("CID") : null;
            if (cid == null || cid.isJsonNull()) {
                continue;
            }
            // Catalog cids are stored lowercased.
            CatalogItem item = catalog.findNewspaperByCid(cid.getAsString().toLowerCase(Locale.US));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
