/*
 * Converts a Gson JsonElement into a typed model as an RxJava mapping function. It turns the
 * element back into JSON text and parses that with the stored Moshi adapter. The kind set in the
 * constructor decides the cast: 0 gives a Document, and any other value gives a
 * FeaturedContentRecommendedResponse.
 */
package api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

/**
 * Parses a JSON response with a Moshi adapter; {@code kind} selects the result type.
 */
public final class AdapterMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final JsonAdapter adapter;

    @Override
    public final Object apply(Object o) throws IOException {
        switch (kind) {
            case 0:
                {
                    JsonElement element = (JsonElement) o;
                    // Arrays, primitives and JSON null are rejected here with an IOException, so
                    // the adapter is only handed an object's text.
                    if (!element.isJsonObject()) {
                        throw new IOException("Invalid non-JSON response");
                    }
                    // The cast must match the adapter's target type; an adapter built for another
                    // class fails here with a ClassCastException.
                    return (Document) adapter.fromJson(element.toString());
                }
            default:
                {
                    JsonElement element = (JsonElement) o;
                    if (!element.isJsonObject()) {
                        throw new IOException("Invalid non-JSON response");
                    }
                    return (FeaturedContentRecommendedResponse) adapter.fromJson(element.toString());
                }
        }
    }

    public AdapterMapper(JsonAdapter adapter, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }
}
