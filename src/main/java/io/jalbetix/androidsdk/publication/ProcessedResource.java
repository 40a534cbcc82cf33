/*
 * Immutable pair of a string href and an int textLength, read and written by
 * ProcessedResourceJsonAdapter.
 */
package io.jalbetix.androidsdk.publication;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class ProcessedResource {
    public final String href;

    public final int textLength;

    public ProcessedResource(String href, int textLength) {
        this.href = href;
        this.textLength = textLength;
    }
}
