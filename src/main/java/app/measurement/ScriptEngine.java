/*
 * Builds a script runtime: a global Evaluator with a child execution scope, host objects reached
 * through a require function, SearchViewModel registered as internal.platform, and a
 * runtime.counter starting at zero. executeStatements converts each statement in turn and passes
 * the global scope to e1_2.g after each one. When a result is a SharingRequest or FunctionValue,
 * the m_2 runner evaluates it in the given scope. It returns the last result, or UNDEFINED when
 * there are no statements.
 */
package app.measurement;

import java.util.Map;

public final class ScriptEngine {
    public final runtime.Evaluator globalScope;
    public final runtime.Evaluator executionScope;
    public final cache.InterestsCache hostObjects;
    public final androidx.appcompat.widget.m_2 runner;

    public ScriptEngine() {
        this.runner = new androidx.appcompat.widget.m_2(11);
        this.globalScope = new runtime.Evaluator(null, this.runner);
        this.executionScope = this.globalScope.createChild();
        this.hostObjects = new cache.InterestsCache(9, null);
        // RequireFunction holds the same hostObjects instance, so it also sees entries registered
        // after this line.
        this.globalScope.declare("require", new RequireFunction(this.hostObjects));
        cache.InterestsCache internalObjects = this.hostObjects;
        SearchViewModel platform = SearchViewModel.INSTANCE;
        ((Map) internalObjects.entries).put("internal.platform", platform);
        this.globalScope.declare("runtime.counter", new NumberValue(0D));
    }

    public final ScriptValue executeStatements(runtime.Evaluator scope, com.google.android.gms.internal.measurement.t0_2... statements) {
        ScriptValue result = ScriptValue.UNDEFINED;
        
        for (com.google.android.gms.internal.measurement.t0_2 statement : statements) {
            result = interpreter.StatementConverter.convert(statement);
            com.google.android.gms.internal.measurement.e1_2.g(this.globalScope);
            
            if (result instanceof SharingRequest || result instanceof FunctionValue) {
                result = this.runner.v(scope, result);
            }
        }

        return result;
    }
}
