/*
 * Declares five typed flag getters: a boolean, two longs, a string and a double.
 */
package app.measurement;

public interface FlagSource {
    abstract boolean getBooleanValue();
    abstract long getIntValue();
    abstract long getLongValue();
    abstract String getStringValue();
    abstract double getDoubleValue();
}
