/*
 * Reads and writes BlobData as a JSON object with the keys "basePath" and "blobs". While reading,
 * it records in a bit mask which keys appeared. When both appeared it calls the two-argument
 * constructor; otherwise it uses reflection to call the constructor that also takes the mask and a
 * marker, caching that constructor in a volatile field. Writing always emits both keys.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class BlobDataJsonAdapter extends JsonAdapter {

    public final JsonReader.Options options;
    public final JsonAdapter<String> basePathAdapter;
    public final JsonAdapter<List<Blob>> blobListAdapter;
    /**
     * Filled lazily on the first read that misses a key; volatile so other threads see the stored
     * reference. Two threads may both look it up, and both get the same constructor.
     */
    public volatile Constructor<BlobData> constructorRef;

    public BlobDataJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        options = JsonReader.Options.of("basePath", "blobs");
        basePathAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "basePath");
        blobListAdapter = moshi.adapter(Types.newParameterizedType(List.class, Blob.class), EmptySet.INSTANCE, "blobs");
    }

    public String toString() {
        return "GeneratedJsonAdapter(BlobData)";
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();

        // Starts with every bit set, and each key seen clears its own bit, whatever value it held:
        // bit 0 for basePath, bit 1 for blobs.
        int mask = -1;
        String basePath = null;
        List<Blob> blobs = null;

        while (reader.hasNext()) {
            int index = reader.selectName(options);
            if (index != -1) {
                if (index == 0) {
                    basePath = basePathAdapter.fromJson(reader);
                    mask &= ~1;
                } else if (index == 1) {
                    blobs = blobListAdapter.fromJson(reader);
                    mask &= ~2;
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();

        // With both keys present, -1 with bits 0 and 1 cleared is -4. With only "blobs", the mask
        // is -3, bit 0 stays set and the reflective path runs.
        if (mask == -4) {
            return new BlobData(basePath, blobs);
        } else {
            try {
                Constructor<BlobData> constructor = this.constructorRef;
                if (constructor == null) {
                    // The trailing int and marker parameters select the constructor that takes the
                    // presence mask; the marker argument is passed as null.
                    constructor = BlobData.class.getDeclaredConstructor(
                            String.class, List.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = constructor;
                    Intrinsics.checkNotNullExpressionValue(constructor, "BlobData::class.java.get…his.constructorRef = it }");
                }
                BlobData instance = constructor.newInstance(basePath, blobs, mask, null);
                Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
                return instance;
            } catch (ReflectiveOperationException e) {
                // The reflection exception leaves unwrapped, as a checked exception the method
                // does not declare.
                throw rethrowUnchecked(e);
            }
        }
    }

    @Override
    public void toJson(JsonWriter writer, Object o) throws IOException {
        BlobData value = (BlobData) o;
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null is rejected here; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("basePath");
        basePathAdapter.toJson(writer, value.getBasePath());
        writer.name("blobs");
        blobListAdapter.toJson(writer, value.getBlobs());
        writer.endObject();
    }

    // Rethrows the checked reflection exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
