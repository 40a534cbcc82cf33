package app.fallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

/**
 * The reply a comment action queued while offline stands in with once it is stored: {"ok": true},
 * as the server answers an action it has done.
 */
public final class ErrorFallback implements Callable<JsonElement> {
    public static final ErrorFallback INSTANCE = new ErrorFallback();

    private ErrorFallback() {
    }

    @Override
    public JsonElement call() {
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        return reply;
    }
}
