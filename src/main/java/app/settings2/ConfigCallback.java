/*
 * One callback class serves several steps of RemoteConfigManager's RxJava chains, with kind
 * choosing the step. As a Predicate it lets service events through only while the config is not
 * yet loaded. As a one-argument Consumer, kind 1 starts a remote load and any other kind writes
 * the received map to a private file. As a BiConsumer, kind 2 forwards a non-null result, while
 * other kinds forward a non-empty result, mark the manager loaded and log any error.
 */
package app.settings2;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import app.dispatch.Logger;
import app.events2.ServicePair;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;


public final class ConfigCallback implements io.reactivex.functions.Predicate, io.reactivex.functions.Consumer, io.reactivex.functions.BiConsumer {
    /**
     * Selects the branch in both accept methods; test ignores it. RemoteConfigManager passes 0 for
     * test, 1 and 3 for the one-argument accept, and 2 and 4 for the two-argument one.
     */
    public final int kind;
    public final RemoteConfigManager owner;

    public ConfigCallback(RemoteConfigManager remoteConfigManager, int kind) {
        this.kind = kind;
        this.owner = remoteConfigManager;
    }

    @Override
    public void accept(Object obj) throws IOException {
        switch (this.kind) {
            case 1: {
                RemoteConfigManager owner = this.owner;
                ServicePair servicePair = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(owner, "");
                owner.loadFromRemoteBackend(servicePair.first);
                return;
            }
            default: {
                // Stores the received config as a string-resources XML file
                RemoteConfigManager owner = this.owner;
                Map map = (Map) obj;
                Intrinsics.checkNotNullParameter(owner, "");
                StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resources>");
                Intrinsics.checkNotNullExpressionValue(map, "config");
                // Keys and values are HTML-escaped so characters such as <, & and quotes cannot
                // break the markup. For example, the value a<b is written as a&lt;b.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    StringBuilder line = new StringBuilder("<string name=\"")
                            .append(TextUtils.htmlEncode((String) entry.getKey())).append("\">");
                    String value = TextUtils.htmlEncode((String) entry.getValue());
                    Intrinsics.checkNotNullExpressionValue(value, "TextUtils.htmlEncode(this)");
                    body.append(line.append(value).append("</string>").toString());
                }
                StringBuilder document = body.append("</resources>");
                // The file name is the manager's tag. Mode 0 opens the file privately and replaces
                // any earlier content instead of appending.
                FileOutputStream stream = owner.context.openFileOutput(owner.tag, 0);
                try {
                    String string = document.toString();
                    Intrinsics.checkNotNullExpressionValue(string, "body.toString()");
                    // UTF-8 matches the encoding declared in the XML header.
                    byte[] bytes = string.getBytes(kotlin.text.Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
                    stream.write(bytes);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(stream, th);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(stream, null);
                return;
            }
        }
    }

    @Override
    public boolean test(Object obj) {
        RemoteConfigManager owner = this.owner;
        ServicePair servicePair = (ServicePair) obj;
        Intrinsics.checkNotNullParameter(owner, "");
        Intrinsics.checkNotNullParameter(servicePair, "");
        // A dirty service triggers a load only until a non-empty remote config has set loaded.
        // After that, events are dropped.
        return servicePair.first.dirty && !owner.loaded;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        switch (this.kind) {
            case 2: {
                RemoteConfigManager owner = this.owner;
                Map map = (Map) obj;
                Intrinsics.checkNotNullParameter(owner, "");
                // A null map is skipped, so the subject may stay without a value and getBoolean
                // then returns its defaults.
                if (map != null) {
                    owner.configSubject.onNext(map);
                }
                return;
            }
            default: {
                RemoteConfigManager owner = this.owner;
                Map map = (Map) obj;
                Throwable error = (Throwable) obj2;
                Intrinsics.checkNotNullParameter(owner, "");
                // An empty remote map neither marks the manager loaded nor replaces the current
                // value, so a later dirty service event can trigger another load.
                if (map != null && !map.isEmpty()) {
                    owner.loaded = true;
                    owner.configSubject.onNext(map);
                }
                if (error != null) {
                    Logger.errorWithThrowable("RCU FAILED", error);
                }
                return;
            }
        }
    }
}
