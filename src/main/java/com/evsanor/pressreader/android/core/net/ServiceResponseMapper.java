/*
 * Implements an RxJava mapper that turns a JSON object reply into a CommentThread loaded for the
 * Service given at construction, the same mapping that postComment uses inline. A reply that is
 * not an object makes getAsJsonObject throw, which fails the stream.
 */
package com.evsanor.pressreader.android.core.net;

import io.reactivex.functions.Function;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.social.CommentThread;

public class ServiceResponseMapper implements Function {
    public final Service service;

    public ServiceResponseMapper(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object jsonResponse) throws Exception {
        final JsonObject jResult = ((JsonElement)jsonResponse).getAsJsonObject();
        final CommentThread thread = new CommentThread();
        thread.load(service, jResult);
        return thread;
    }
}
