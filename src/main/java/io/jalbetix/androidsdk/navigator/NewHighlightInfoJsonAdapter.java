package io.jalbetix.androidsdk.navigator;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import an.h_2;

import io.jalbetix.androidsdk.publication.Locator;

import java.io.IOException;
import java.util.Objects;

import jk.c_2;

import om.v_2;

/**
 * All four properties are required and non-null; both locators share one adapter.
 */
public final class NewHighlightInfoJsonAdapter extends JsonAdapter<NewHighlightInfo> {
    private final JsonReader.Options options = JsonReader.Options.of("id", "startLocator", "endLocator", "color");
    private final JsonAdapter<Locator> locatorAdapter;
    private final JsonAdapter<String> stringAdapter;

    public NewHighlightInfoJsonAdapter(Moshi moshi) {
        h_2.e(moshi, "moshi");
        v_2 annotations = v_2.a;
        this.stringAdapter = moshi.adapter(String.class, annotations, "id");
        this.locatorAdapter = moshi.adapter(Locator.class, annotations, "startLocator");
    }

    public String toString() {
        return "GeneratedJsonAdapter(NewHighlightInfo)";
    }

    public NewHighlightInfo fromJson(JsonReader reader) throws IOException {
        h_2.e(reader, "reader");
        reader.c();
        String str = null;
        Locator locator = null;
        Locator locator2 = null;
        String str2 = null;
        while (reader.v()) {
            int index = reader.f0(this.options);
            // Index -1 is a name outside the options, skipped along with its value.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            // A present key with a null value fails here with the key's name.
                            if (index == 3 && (str2 = this.stringAdapter.fromJson(reader)) == null) {
                                throw c_2.o("color", "color", reader);
                            }
                        } else if ((locator2 = this.locatorAdapter.fromJson(reader)) == null) {
                            throw c_2.o("endLocator", "endLocator", reader);
                        }
                    } else if ((locator = this.locatorAdapter.fromJson(reader)) == null) {
                        throw c_2.o("startLocator", "startLocator", reader);
                    }
                } else if ((str = this.stringAdapter.fromJson(reader)) == null) {
                    throw c_2.o("id", "id", reader);
                }
            } else {
                reader.h0();
                reader.i0();
            }
        }
        reader.h();
        // Missing keys are reported in the order id, startLocator, endLocator, color, so only the
        // first missing one is named.
        if (str == null) {
            throw c_2.h("id", "id", reader);
        } else if (locator == null) {
            throw c_2.h("startLocator", "startLocator", reader);
        } else if (locator2 == null) {
            throw c_2.h("endLocator", "endLocator", reader);
        } else if (str2 != null) {
            return new NewHighlightInfo(str, locator, locator2, str2);
        } else {
            throw c_2.h("color", "color", reader);
        }
    }

    public void toJson(JsonWriter writer, NewHighlightInfo newHighlightInfo) throws IOException {
        h_2.e(writer, "writer");
        Objects.requireNonNull(newHighlightInfo, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.c();
        writer.B("id");
        this.stringAdapter.toJson(writer, newHighlightInfo.getId());
        writer.B("startLocator");
        this.locatorAdapter.toJson(writer, newHighlightInfo.getStartLocator());
        writer.B("endLocator");
        this.locatorAdapter.toJson(writer, newHighlightInfo.getEndLocator());
        writer.B("color");
        this.stringAdapter.toJson(writer, newHighlightInfo.getColor());
        writer.s();
    }
}
