/*
 * Function value whose kind sets it up. Kind 1 is named internal.platform and gets a getVersion
 * PlatformMethod property, and any other kind is named unmonitored. Invoking it returns itself for
 * kind 0 and UNDEFINED otherwise.
 */
package app.measurement;

import java.util.List;

public final class PlatformFunction extends FunctionDeclaration {
    public final int kind;
    
    public PlatformFunction(int kind) {
        super(kind != 1 ? "unmonitored" : "internal.platform");
        if (kind == 1) {
            PlatformMethod returnValue = new PlatformMethod(1);
            this.properties.put("getVersion", returnValue);
        }

        this.kind = kind;
    }

    @Override
    public final ScriptValue invoke(runtime.Evaluator evaluator, List params) {
        switch (kind) {
            case 0:
                return this;
            default:
                return ScriptValue.UNDEFINED;
        }
    }
}
