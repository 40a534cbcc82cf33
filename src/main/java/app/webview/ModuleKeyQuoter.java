/*
 * Maps a module to its key wrapped in double quotes; for example, a key of news becomes "news"
 * with the quote marks included.
 */
package app.webview;

import kotlin.jvm.functions.Function1;

import jalbetix.modules.JalbetixModule;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ModuleKeyQuoter extends Lambda implements Function1 {

    public static final ModuleKeyQuoter INSTANCE = new ModuleKeyQuoter();

    @Override
    public Object invoke(Object o) {
        JalbetixModule module = (JalbetixModule) o;
        Intrinsics.checkNotNullParameter(module, "module");
        return "\"" + module.getKey() + "\"";
    }

    public ModuleKeyQuoter() {
        super(1);
    }
}
