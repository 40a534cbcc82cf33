/*
 * Reads and writes Blob as a JSON object with the keys "spineItemHref", "blobPath" and
 * "blobLength". The two string fields share one adapter and the length has its own Integer
 * adapter. Reading tracks the keys it sees in a bit mask and calls the three-argument constructor
 * when all three are present. Otherwise it calls a constructor found by reflection that also
 * receives the mask, and caches it in a volatile field. Writing always emits all three keys.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Constructor;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class BlobJsonAdapter extends JsonAdapter {

    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<Integer> lengthAdapter;
    /**
     * Set on the first read that misses a key and reused afterwards.
     */
    public volatile Constructor<Blob> constructorRef;

    public BlobJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // This order fixes the indices 0, 1 and 2 that fromJson branches on and the bits 1, 2 and
        // 4 it clears for each.
        options = JsonReader.Options.of("spineItemHref", "blobPath", "blobLength");
        stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "spineItemHref");
        lengthAdapter = moshi.adapter(Integer.class, EmptySet.INSTANCE, "blobLength");
    }

    public String toString() {
        return "GeneratedJsonAdapter(Blob)";
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();

        // Every bit starts set, and a bit is cleared once its key is seen, regardless of the value
        // read.
        int mask = -1;
        String spineItemHref = null;
        String blobPath = null;
        Integer blobLength = null;

        while (reader.hasNext()) {
            int index = reader.selectName(options);
            if (index != -1) {
                if (index == 0) {
                    spineItemHref = stringAdapter.fromJson(reader);
                    mask &= ~1;
                } else if (index == 1) {
                    blobPath = stringAdapter.fromJson(reader);
                    mask &= ~2;
                } else if (index == 2) {
                    blobLength = lengthAdapter.fromJson(reader);
                    mask &= ~4;
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();

        // With all three keys present, -1 with bits 1, 2 and 4 cleared is -8. If "blobLength" is
        // missing the mask is -4, so bit 2 stays set and the reflective constructor runs.
        if (mask == -8) {
            return new Blob(spineItemHref, blobPath, blobLength);
        } else {
            try {
                Constructor<Blob> constructor = this.constructorRef;
                if (constructor == null) {
                    // The parameters are the three fields, then the int mask, then the marker
                    // type; this order must match the newInstance arguments below.
                    constructor = Blob.class.getDeclaredConstructor(
                            String.class, String.class, Integer.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = constructor;
                    Intrinsics.checkNotNullExpressionValue(constructor, "Blob::class.java.getDecl…his.constructorRef = it }");
                }
                Blob instance = constructor.newInstance(spineItemHref, blobPath, blobLength, mask, null);
                Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
                return instance;
            } catch (ReflectiveOperationException e) {
                // The reflection exception is rethrown as is, without being wrapped in another
                // exception.
                throw rethrowUnchecked(e);
            }
        }
    }

    @Override
    public void toJson(JsonWriter writer, Object o) throws IOException {
        Blob value = (Blob) o;
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null is rejected; wrap the adapter with nullSafe() to write null.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("spineItemHref");
        stringAdapter.toJson(writer, value.getSpineItemHref());
        writer.name("blobPath");
        stringAdapter.toJson(writer, value.getBlobPath());
        writer.name("blobLength");
        lengthAdapter.toJson(writer, value.getBlobLength());
        writer.endObject();
    }

    // Rethrows the checked reflection exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
