// Stand-in for the Braze (Appboy) SDK's event properties: keeps them as JSON.
package com.appboy.models.outgoing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class AppboyProperties {
    private final JSONObject properties = new JSONObject();

    private AppboyProperties put(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public AppboyProperties addProperty(String key, int value) { return put(key, value); }
    public AppboyProperties addProperty(String key, long value) { return put(key, value); }
    public AppboyProperties addProperty(String key, double value) { return put(key, value); }
    public AppboyProperties addProperty(String key, boolean value) { return put(key, value); }
    public AppboyProperties addProperty(String key, String value) { return put(key, value); }
    public AppboyProperties addProperty(String key, Date value) { return put(key, value.getTime()); }

    public JSONObject forJsonPut() {
        return properties;
    }
}
