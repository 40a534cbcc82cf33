package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import app.httplog.HttpInterceptor;
import app.runtime.Intrinsics;

public final class HttpLogTree implements HttpInterceptor.LineLogger {
    @Override // app.httplog.HttpInterceptor.LineLogger
    public void log(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        Logger.broadcastTree.verbose("HTTP", str, new Object[0]);
    }
}
