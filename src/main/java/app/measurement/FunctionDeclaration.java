/*
 * Base for script function values, each carrying a name and a mutable property map. Equality and
 * hashing use only the name, so functions with the same non-null name are equal, and a null name
 * equals only the same instance. As a number it is NaN, as a boolean true, and its formatted form
 * is the name. Subclasses supply invoke. callMethod answers toString itself and passes every other
 * method name to interpreter.ObjectMethods.invokeMethod.
 */
package app.measurement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class FunctionDeclaration implements ScriptValue, ObjectValue {
    /**
     * Maps property names to ScriptValue entries and backs getProperty, hasProperty and the key
     * iterator.
     */
    public final Map properties = new HashMap();
    public final String name;

    public FunctionDeclaration(String name) {
        this.name = name;
    }

    @Override
    public final Double toNumber() {
        return Double.NaN;
    }

    @Override
    public final Boolean toBoolean() {
        return Boolean.TRUE;
    }

    @Override
    public final String formatNumber() {
        return this.name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if (!(obj instanceof FunctionDeclaration)) {
            return false;
        }
        else {
            String v0 = this.name;
            if (v0 != null) {
                return v0.equals(((FunctionDeclaration) obj).name);
            }
        }

        return false;
    }

    @Override
    public final Iterator getKeyIterator() {
        return new KeyIterator(this.properties.keySet().iterator());
    }

    @Override
    public final boolean hasProperty(String name) {
        return this.properties.containsKey(name);
    }

    public abstract ScriptValue invoke(runtime.Evaluator evaluator, List args);

    @Override
    public final int hashCode() {
        String v0 = this.name;
        return v0 != null ? v0.hashCode() : 0;
    }

    @Override
    public final ScriptValue callMethod(String name, runtime.Evaluator context, List args) {
        if ("toString".equals(name)) {
            StringValue returnValue = new StringValue(this.name);
            return returnValue;
        }

        return interpreter.ObjectMethods.invokeMethod(this, new StringValue(name), context, args);
    }

    @Override
    public final ScriptValue getProperty(String name) {
        if (this.properties.containsKey(name)) {
            return (ScriptValue)this.properties.get(name);
        }

        return ScriptValue.UNDEFINED;
    }

    @Override
    public final void setProperty(String name, ScriptValue sv) {
        // Storing null deletes the entry, so getProperty afterwards yields UNDEFINED.
        if (sv == null) {
            this.properties.remove(name);
        }
        else {
            this.properties.put(name, sv);
        }
    }

    @Override
    public ScriptValue copy() {
        return this;
    }
}
