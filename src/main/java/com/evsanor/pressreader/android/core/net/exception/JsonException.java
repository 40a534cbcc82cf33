/*
 * Builds an exception whose message comes from an error body sent back by the server. The message
 * starts as a localized network-error string. The body's Message or message field replaces it, and
 * then localized text chosen from a known resourceKey or the IssuesIsInArchive marker may replace
 * that. All parsing happens in the constructor through Gson. Any failure is logged and leaves
 * whatever message was set before it. getMessage returns the resolved text.
 */
package com.evsanor.pressreader.android.core.net.exception;

import android.content.Context;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.dispatch.Logger;

import json.JsonUtils;

public class JsonException extends Exception {
    public String message;
    public String resourceKey;

    public JsonException(String content) {
        boolean isJson;
        Context context = AppComponent4.getInstance().appContext;
        message = context.getString(R.string.error_network_error);

        if (content != null) {
            // Only bodies whose first character is "{" are parsed, so a body with leading
            // whitespace or a JSON array keeps the default message.
            isJson = content.startsWith("{");
        } else {
            isJson = false;
        }

        if (isJson) {
            try {
                JsonParser parser = new JsonParser();
                JsonElement json = parser.parse(content);
                if (json.isJsonObject()) {
                    if (json.getAsJsonObject().has("Message")) {
                        // When both keys are present, the capitalized "Message" wins.
                        message = json.getAsJsonObject().get("Message").getAsString();
                    } else if (json.getAsJsonObject().has("message")) {
                        message = json.getAsJsonObject().get("message").getAsString();
                    }
                    JsonObject jsonObject = json.getAsJsonObject();
                    resourceKey = JsonUtils.getStringOrNull(jsonObject,"resourceKey");

                    // Runs after the Message lookup, so a recognized resourceKey overrides the
                    // server's own text.
                    applyResourceKey(jsonObject,context);

                }
            } catch (Exception ex) {
                // A Message or resourceKey that is not a string throws inside the try, and the
                // message keeps whatever value it had before the failure.
                Logger.errorWithThrowable("JsonException", ex);
            }
        }

    }

    /**
     * Replaces message for three account-validation keys, and for a message equal to
     * "IssuesIsInArchive". Any other key leaves message as it is. A JSON-null resourceKey is
     * skipped before getAsString could throw on it.
     */
    public final void applyResourceKey(JsonObject json, Context context) {
        if (json.has("resourceKey") && !json.get("resourceKey").isJsonNull()) {
            if (json.get("resourceKey").getAsString().equals("Accounting.Validators.NicknameUniqueValidator.ErrorMessage")) {
                message = context.getString(R.string.error_nickname_exists);
            } else if (json.get("resourceKey").getAsString().equals("Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage")) {
                message = context.getString(R.string.error_email_exists);
            } else if (json.get("resourceKey").getAsString().equals("Accounting.Validators.LogonEmailValid.ErrorMessage")) {
                message = context.getString(R.string.error_invalid_email);
            }
        }
        if ("IssuesIsInArchive".equals(message)) {
            message = context.getString(R.string.error_issue_is_archive);
        }
    }
    @Override
    public String getMessage() {
        return message;
    }


}
