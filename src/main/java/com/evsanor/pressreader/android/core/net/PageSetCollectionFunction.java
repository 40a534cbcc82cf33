package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/** From a page set just created (its JSON), puts it into the given collections. */
public final class PageSetCollectionFunction implements Function<JsonElement, Single<JsonElement>> {
    public final Service service;
    public final JsonObject collectionsJson;

    public PageSetCollectionFunction(Service service, JsonObject collectionsJson) {
        this.service = service;
        this.collectionsJson = collectionsJson;
    }

    @Override
    public Single<JsonElement> apply(JsonElement pageSet) {
        return PageSetApi.addCollection(pageSet.getAsJsonObject().get("id").getAsString(), service, collectionsJson);
    }
}
