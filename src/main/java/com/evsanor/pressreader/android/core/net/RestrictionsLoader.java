package com.evsanor.pressreader.android.core.net;

import java.io.File;

import app.actions2.ActionsConfig;
import app.common.StorageUtils;
import app.files.FileUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import io.reactivex.functions.Function;

/**
 * Turns the answer of contentRestrictions/issues into the issue's article actions. The
 * restrictions are kept in restrictions/ISSUE_ID so the next opening of the issue reads them
 * from there. The answer may list the issues, key them by id, or be the issue's restrictions.
 */
public final class RestrictionsLoader implements Function<JsonElement, ActionsConfig> {
    public final String issueId;
    public final MyLibraryItem item;
    public final Service service;

    public RestrictionsLoader(String issueId, MyLibraryItem item, Service service) {
        this.issueId = issueId;
        this.item = item;
        this.service = service;
    }

    @Override
    public ActionsConfig apply(JsonElement response) {
        JsonObject restrictions = restrictionsOf(response, issueId);
        if (issueId != null) {
            FileUtils.writeText(restrictions.toString(), new File(StorageUtils.getStorageFolder("restrictions"), issueId));
        }
        return ActionsConfig.fromJson(restrictions, item, service);
    }

    static JsonObject restrictionsOf(JsonElement response, String issueId) {
        if (response.isJsonArray()) {
            JsonArray issues = response.getAsJsonArray();
            return issues.get(0).getAsJsonObject();
        }
        JsonObject object = response.getAsJsonObject();
        if (issueId != null && object.has(issueId) && object.get(issueId).isJsonObject()) {
            return object.getAsJsonObject(issueId);
        }
        return object;
    }
}
