/*
 * Script function whose registered name depends on variant. Invoking it returns the function
 * itself for variant 0 and the number 0.0 for every other variant; the evaluator and argument list
 * go unused.
 */
package app.measurement;

import interpreter.Evaluator;
import java.util.List;

public final class VersionFunction extends FunctionDeclaration
{
    public final int variant;

    public VersionFunction(int variant)
    {
        // every variant other than 1 is registered as "silent"
        super(variant != 1 ? "silent" : "getVersion");
        this.variant = variant;
    }

    @Override
    public final ScriptValue invoke(Evaluator evaluator, List list)
    {
        switch (variant)
        {
            case 0:
                return this;
            default:
                return new NumberValue(0.0);
        }
    }
}
