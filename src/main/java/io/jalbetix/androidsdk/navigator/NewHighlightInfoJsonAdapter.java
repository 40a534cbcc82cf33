/*
 * Moshi adapter that converts between a JSON object and NewHighlightInfo, which has four required
 * properties: id and color strings, and start and end Locators. One string adapter and one Locator
 * adapter each serve a pair of properties. fromJson skips unknown keys, rejects an explicit null
 * immediately, and after the object closes reports the first missing property. toJson writes all
 * four in declaration order.
 */
package io.jalbetix.androidsdk.navigator;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.jvm.internal.Intrinsics;

import io.jalbetix.androidsdk.publication.Locator;

import java.io.IOException;
import java.util.Objects;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class NewHighlightInfoJsonAdapter extends JsonAdapter<NewHighlightInfo> {
    /**
     * Indexes 0 to 3 follow this order and select the branch in fromJson's nested checks.
     */
    private final JsonReader.Options options = JsonReader.Options.of("id", "startLocator", "endLocator", "color");
    private final JsonAdapter<Locator> locatorAdapter;
    private final JsonAdapter<String> stringAdapter;

    public NewHighlightInfoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        EmptySet annotations = EmptySet.INSTANCE;
        this.stringAdapter = moshi.adapter(String.class, annotations, "id");
        // This single Locator adapter also handles endLocator, and the string adapter above also
        // handles color.
        this.locatorAdapter = moshi.adapter(Locator.class, annotations, "startLocator");
    }

    public String toString() {
        return "GeneratedJsonAdapter(NewHighlightInfo)";
    }

    public NewHighlightInfo fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String str = null;
        Locator locator = null;
        Locator locator2 = null;
        String str2 = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // The nested checks test index -1, 0, 1, 2 and 3 in turn. Each known branch assigns
            // inside its condition and throws when the value is JSON null. A repeated key keeps
            // its last value.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3 && (str2 = this.stringAdapter.fromJson(reader)) == null) {
                                throw Util.unexpectedNull("color", "color", reader);
                            }
                        } else if ((locator2 = this.locatorAdapter.fromJson(reader)) == null) {
                            throw Util.unexpectedNull("endLocator", "endLocator", reader);
                        }
                    } else if ((locator = this.locatorAdapter.fromJson(reader)) == null) {
                        throw Util.unexpectedNull("startLocator", "startLocator", reader);
                    }
                } else if ((str = this.stringAdapter.fromJson(reader)) == null) {
                    throw Util.unexpectedNull("id", "id", reader);
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Missing checks run in the order id, startLocator, endLocator, color, so only the first
        // absent property is reported. For example, an object with only color fails naming id.
        if (str == null) {
            throw Util.missingProperty("id", "id", reader);
        } else if (locator == null) {
            throw Util.missingProperty("startLocator", "startLocator", reader);
        } else if (locator2 == null) {
            throw Util.missingProperty("endLocator", "endLocator", reader);
        } else if (str2 != null) {
            return new NewHighlightInfo(str, locator, locator2, str2);
        } else {
            throw Util.missingProperty("color", "color", reader);
        }
    }

    public void toJson(JsonWriter writer, NewHighlightInfo newHighlightInfo) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(newHighlightInfo, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("id");
        this.stringAdapter.toJson(writer, newHighlightInfo.getId());
        writer.name("startLocator");
        this.locatorAdapter.toJson(writer, newHighlightInfo.getStartLocator());
        writer.name("endLocator");
        this.locatorAdapter.toJson(writer, newHighlightInfo.getEndLocator());
        writer.name("color");
        this.stringAdapter.toJson(writer, newHighlightInfo.getColor());
        writer.endObject();
    }
}
