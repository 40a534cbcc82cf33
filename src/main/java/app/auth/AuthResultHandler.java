/*
 * Turns the outcome of an RxJava request into calls on an ExternalAuthProvider.ResultCallback. The
 * kind field decides whether accept() reads a JSON success body or a Throwable. authorizeToken in
 * BaseAuthProvider subscribes a kind 0 instance for success and a kind 1 instance for errors, both
 * wrapping the same callback, so one of them reports for each request.
 */
package app.auth;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import auth.external.ExternalAuthProvider;

import io.reactivex.functions.Consumer;

public final class AuthResultHandler implements Consumer {
    public final int kind;
    public final ExternalAuthProvider.ResultCallback callback;

    @Override
    public final void accept(Object obj) {
        // Kinds 0 and 2 treat obj as a Gson JsonElement, and kind 1 and any other value treat it
        // as a Throwable, so an instance attached to the wrong stream raises a ClassCastException.
        int i = this.kind;
        boolean z = false;
        switch (i) {
            case 0:
                ExternalAuthProvider.ResultCallback resultCallback = this.callback;
                JsonElement jsonElement = (JsonElement) obj;
                if (jsonElement != null) {
                    JsonObject asJsonObject = jsonElement.getAsJsonObject();
                    JsonElement jsonElement2 = asJsonObject.get("authKey");
                    // Either spelling of the flag counts: {"authKey":"k","IsUserNew":true} reports
                    // onResult("k", true), and a missing flag reports false.
                    if (asJsonObject.has("isUserNew") && asJsonObject.get("isUserNew").getAsBoolean() || asJsonObject.has("IsUserNew") && asJsonObject.get("IsUserNew").getAsBoolean()) {
                        z = true;
                    }
                    if (jsonElement2 != null && !jsonElement2.isJsonNull()) {
                        resultCallback.onResult(jsonElement2.getAsString(), z);
                        return;
                    }
                }
                // Reached for a null body or for an authKey that is absent or JSON null, and the
                // error carries no message.
                resultCallback.onError(null);
                return;
            case 1:
                ExternalAuthProvider.ResultCallback resultCallback2 = this.callback;
                Throwable th = (Throwable) obj;
                // The full trace is printed here because the callback only receives the message,
                // which may be null.
                th.printStackTrace();
                resultCallback2.onError(th.getMessage());
                return;
            case 2:
                ExternalAuthProvider.ResultCallback resultCallback3 = this.callback;
                JsonElement jsonElement3 = (JsonElement) obj;
                if (jsonElement3 != null) {
                    JsonObject asJsonObject2 = jsonElement3.getAsJsonObject();
                    JsonElement jsonElement4 = asJsonObject2.get("authKey");
                    if (asJsonObject2.has("isUserNew") && asJsonObject2.get("isUserNew").getAsBoolean() || asJsonObject2.has("IsUserNew") && asJsonObject2.get("IsUserNew").getAsBoolean()) {
                        z = true;
                    }
                    if (jsonElement4 != null && !jsonElement4.isJsonNull()) {
                        resultCallback3.onResult(jsonElement4.getAsString(), z);
                        return;
                    }
                }
                resultCallback3.onError(null);
                return;
            default:
                ExternalAuthProvider.ResultCallback resultCallback4 = this.callback;
                Throwable th2 = (Throwable) obj;
                th2.printStackTrace();
                resultCallback4.onError(th2.getMessage());
                return;
        }
    }

    /**
     * Every branch stores the same callback, so kind affects only accept().
     */
    public AuthResultHandler(ExternalAuthProvider.ResultCallback resultCallback, int i) {
        this.kind = i;
        if (i != 1) {
            if (i != 2) {
                this.callback = resultCallback;
                return;
            } else {
                this.callback = resultCallback;
                return;
            }
        } else {
            this.callback = resultCallback;
        }
    }
}
