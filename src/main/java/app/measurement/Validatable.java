/*
 * Single-method contract for objects that report whether they are valid.
 */
package app.measurement;

public interface Validatable
{
    boolean isValid();
}
