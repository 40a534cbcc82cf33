/*
 * One Consumer class whose kind field selects the action. Kind 0 publishes a ready map into the
 * owner's subject, and kind 1 logs a throwable under AdCache's simple name. Kind 2, or any other
 * value, writes a list of configs to the owner's private file and then publishes them grouped by
 * placement. The static helpers take the AdCache explicitly and share its context, tag and
 * adsByPlacement subject.
 */
package app.ads;

import app.dispatch.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CacheCallback implements Consumer {
    public final int kind;
    public final AdCache owner;

    public CacheCallback(AdCache cache, int kind) {
        this.kind = kind;
        this.owner = cache;
    }

    @Override
    public final void accept(Object any) throws IOException {
        switch (kind) {
        case 0:
            publishConfigs(owner, (Map<Placement, List<AdConfig>>) any);
            return;
        case 1:
            logError(owner, (Throwable) any);
            return;
        case 2:
        default:
            saveConfigs(owner, (List<AdConfig>) any);
        }
    }

    // Writes the configs to the cache file, then publishes them grouped by placement
    public static void saveConfigs(AdCache adCache, List list) throws IOException {
        // Mode 0 is Context.MODE_PRIVATE, so each save replaces the whole file named by the cache
        // tag instead of appending.
        FileOutputStream fileOutputStream = adCache.context.openFileOutput(adCache.tag, 0);
        try {
            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                jsonArray.add(((AdConfig) it.next()).toJson());
            }
            // The file holds {"config": [...]}, with one toJson element per config in list order.
            jsonObject.add("config", jsonArray);
            String json = jsonObject.toString();
            byte[] bytes = json.getBytes(Charsets.UTF_8);
            fileOutputStream.write(bytes);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(fileOutputStream, e);
            }
        }
        CloseableKt.closeFinally(fileOutputStream, null);
        BehaviorSubject<Map<Placement, List<AdConfig>>> subject = adCache.adsByPlacement;
        // LinkedHashMap keeps placements in first-seen order; for example, configs for A, B, A
        // become {A: [first, third], B: [second]}.
        LinkedHashMap grouped = new LinkedHashMap();
        for (Object item : list) {
            Placement placement = ((AdConfig) item).getPlacement();
            Object group = grouped.get(placement);
            if (group == null) {
                group = new ArrayList();
                grouped.put(placement, group);
            }
            ((List) group).add(item);
        }
        // onNext replaces the whole previous map, so placements missing from this list stop
        // resolving in getAd.
        subject.onNext(grouped);
    }

    public static void logError(AdCache adCache, Throwable error) {
        Logger.error(AdCache.class.getSimpleName(), error);
    }

    public static void publishConfigs(AdCache adCache, Map map) {
        adCache.adsByPlacement.onNext(map);
    }
}
