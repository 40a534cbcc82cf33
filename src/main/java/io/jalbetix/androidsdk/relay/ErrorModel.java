/*
 * Immutable record of an error flag, a message and a stack text, marked for Moshi to generate its
 * JSON adapter. equals compares all three fields and tolerates nulls. hashCode calls hashCode on
 * message and stack directly, so hashing needs both to be non-null.
 */
package io.jalbetix.androidsdk.relay;

import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class ErrorModel {
    public final String message;
    public final boolean isError;
    public final String stack;

    public ErrorModel(boolean isError, String message, String stack) {
        this.isError = isError;
        this.message = message;
        this.stack = stack;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ErrorModel)) return false;
        ErrorModel that = (ErrorModel) other;
        if (this.isError != that.isError) return false;
        if (!Intrinsics.areEqual(this.message, that.message)) return false;
        if (!Intrinsics.areEqual(this.stack, that.stack)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        boolean error = this.isError;
        // isError contributes 1 or 0 before the fields are folded in with the multiplier 31. With
        // isError true, the result is (31 + message.hashCode()) * 31 + stack.hashCode().
        int result = (error ? 1 : 0) * 31;
        int combined = (result + this.message.hashCode()) * 31;
        return combined + this.stack.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ErrorModel(isError=").append(this.isError)
                .append(", message=").append(this.message).append(", stack=");
        return builder.append(this.stack).append(')').toString();
    }
}
