/*
 * Forwards each line from OkHttp's HTTP logging interceptor to every planted log tree at verbose
 * level, tagged HTTP.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLogTree implements HttpLoggingInterceptor.Logger {
    @Override // okhttp3.logging.HttpLoggingInterceptor.Logger
    public void log(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        Logger.broadcastTree.verbose("HTTP", str, new Object[0]);
    }
}
