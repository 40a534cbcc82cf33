package app.deeplink;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.functions.Function;

/**
 * Finishes a web link's command URI from the server's answer. Mode 1 takes the catalog's
 * navigation path (a JSON object) and adds the filters the "publications" command reads
 * (country, region, language, type, category) to the query; modes 0 and 2 stand for a failed
 * request and build the URI as it is.
 */
public final class BuilderMapper<T> implements Function<T, Uri> {
    private static final String[] FILTERS = {"country", "region", "language", "type", "category"};

    public final Uri.Builder builder;
    public final int mode;

    public BuilderMapper(Uri.Builder builder, int mode) {
        this.builder = builder;
        this.mode = mode;
    }

    @Override
    public Uri apply(T value) {
        if (mode == 1 && value instanceof JsonElement && ((JsonElement) value).isJsonObject()) {
            JsonObject path = ((JsonElement) value).getAsJsonObject();
            for (String filter : FILTERS) {
                for (Map.Entry<String, JsonElement> entry : path.entrySet()) {
                    JsonElement element = entry.getValue();
                    if (filter.equalsIgnoreCase(entry.getKey()) && element != null && element.isJsonPrimitive()) {
                        builder.appendQueryParameter(filter, element.getAsString());
                        break;
                    }
                }
            }
        }
        return builder.build();
    }
}
