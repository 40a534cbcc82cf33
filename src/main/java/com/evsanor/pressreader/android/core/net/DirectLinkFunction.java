package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/** From a page set just created (its JSON), requests that page set's direct link. */
public final class DirectLinkFunction implements Function<JsonElement, Single<JsonElement>> {
    public final Service service;

    public DirectLinkFunction(Service service) {
        this.service = service;
    }

    @Override
    public Single<JsonElement> apply(JsonElement pageSet) {
        return PageSetApi.getDirectLink(pageSet.getAsJsonObject().get("id").getAsString(), service);
    }
}
