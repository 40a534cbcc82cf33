/*
 * Converts ErrorModel to and from a JSON object with the keys isError, message and stack. Each
 * value is handled by a boolean or string adapter that is fetched from Moshi once, at
 * construction. fromJson accepts the keys in any order and skips unknown ones. It insists on all
 * three: a JSON null fails inside the loop and an absent key fails after endObject. toJson writes
 * the three keys in a fixed order and refuses a null ErrorModel.
 */
package io.jalbetix.androidsdk.relay;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

public final class ErrorModelJsonAdapter extends JsonAdapter {
    /**
     * Option indexes 0, 1 and 2 are the case labels in fromJson, so the order of these names must
     * match the switch.
     */
    public final JsonReader.Options options = JsonReader.Options.of("isError", "message", "stack");
    public final JsonAdapter<Boolean> booleanAdapter;
    public final JsonAdapter<String> stringAdapter;

    public ErrorModelJsonAdapter(Moshi moshi) {
        super();
        Class<Boolean> booleanType = boolean.class;
        EmptySet noAnnotations = EmptySet.INSTANCE;
        this.booleanAdapter = moshi.adapter(booleanType, noAnnotations, "isError");
        this.stringAdapter = moshi.adapter(String.class, noAnnotations, "message");
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        // Boxed and null until seen, which lets the checks after the loop tell an absent key from
        // a present one.
        Boolean isError = null;
        String message = null;
        String stack = null;

        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            switch (index) {
                case -1:
                    // Index -1 means the name is not one of the options; both name and value are
                    // skipped so the reader stays aligned on the next key.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    isError = this.booleanAdapter.fromJson(reader);
                    if (isError == null) {
                        throw Util.unexpectedNull("isError", "isError", reader);
                    }
                    break;
                case 1:
                    message = this.stringAdapter.fromJson(reader);
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message", reader);
                    }
                    break;
                case 2:
                    stack = this.stringAdapter.fromJson(reader);
                    if (stack == null) {
                        throw Util.unexpectedNull("stack", "stack", reader);
                    }
                    break;
            }
        }

        reader.endObject();
        // Required keys are checked in a fixed order, so when several are missing the error names
        // isError first, then message, then stack.
        if (isError == null) {
            throw Util.missingProperty("isError", "isError", reader);
        } else {
            boolean isErrorValue = isError;
            if (message == null) {
                throw Util.missingProperty("message", "message", reader);
            } else if (stack == null) {
                throw Util.missingProperty("stack", "stack", reader);
            } else {
                return new ErrorModel(isErrorValue, message, stack);
            }
        }
    }

    @Override
    public void toJson(JsonWriter writer, Object value_) throws IOException {
        ErrorModel model = (ErrorModel) value_;
        Objects.requireNonNull(model, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("isError");
        Boolean isError = model.isError;
        this.booleanAdapter.toJson(writer, isError);
        writer.name("message");
        String text = model.message;
        this.stringAdapter.toJson(writer, text);
        writer.name("stack");
        text = model.stack;
        this.stringAdapter.toJson(writer, text);
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(ErrorModel)";
    }
}
